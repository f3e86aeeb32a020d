/*
 * Fragment screen that only declares its layout, title and one TextView; BaseActivity does all
 * setup and initData adds nothing.
 */
package cn.velsafen.leihaowu.activity;

import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;

/**
 * 关于我们Activity
 */
@ContentView(R.layout.activity_aboutus)
@TitleId(R.string.about_us)
public class AboutUsActivity extends BaseActivity {
    
    @ViewById(R.id.tv_aboutus)
    private TextView aboutus;
    
    
    @Override
    protected void initData() {
        super.initData();
    }
}
