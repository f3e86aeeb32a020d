/*
 * Hosts the five bottom tabs. initData shows the house list first, and each checked radio button
 * builds a fresh fragment for its tab. Every switch clears the back stack before replacing the
 * content, so screens opened from one tab never show under another.
 */
package cn.velsafen.leihaowu.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.ViewById;

/**
 * 主界面：底部五个标签（新房、特惠、资讯、我的平台、更多），各自的界面显示在tab_content中
 */
@ContentView(R.layout.activity_tab)
public class TabActivity extends BaseTabActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewById(R.id.rg_tab)
    private RadioGroup rgTab;

    @Override
    protected void initViewListener() {
        rgTab.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        // The first screen is the house list. No radio button is checked here.
        showTab(new HouseListActivity());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A new fragment is created on each switch, so a tab does not keep its state between
        // visits. An id not listed leaves the content unchanged.
        switch (checkedId) {
        case R.id.rb_tab_house:
            showTab(new HouseListActivity());
            break;
        case R.id.rb_tab_preferential:
            showTab(new HouseListPreferentialActivity());
            break;
        case R.id.rb_tab_news:
            showTab(new NewsActivity());
            break;
        case R.id.rb_tab_myplatform:
            showTab(new MyPlatformActivity());
            break;
        case R.id.rb_tab_more:
            showTab(new MoreActivity());
            break;
        }
    }

    /**
     * 显示标签对应的界面，并关闭从上一个标签打开的子界面
     */
    private void showTab(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Doing it immediately means
        // the replace below runs on an empty stack.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commitAllowingStateLoss does not throw when the tab changes after the state has been
        // saved. The cost is that such a change can be lost on restore.
        fm.beginTransaction().replace(R.id.tab_content, fragment).commitAllowingStateLoss();
    }
}
