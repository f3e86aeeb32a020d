/*
 * FragmentActivity base that sets its content view from @ContentView, fills @ViewById fields by
 * reflection and sets the @TitleId title. It then wires the optional back and right buttons and
 * calls initView, initViewListener and initData in that order. Each instance registers with
 * MyApplication on create, and BaseActivity fragments hosted in R.id.tab_content read that id back
 * through getContainerViewId. Resume and pause are reported to MobclickAgent.
 */
package cn.velsafen.leihaowu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.application.MyApplication;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/** 
* 类型名称：BaseTabActivity
* 类型描述：所有的可能是包含Tab的Activity都将从这个基类中继承而来
*/
public abstract class BaseTabActivity extends FragmentActivity {
    
    /*
     * 自描述成员变量
     */
    protected MyApplication mApplication;
    
    protected View btnLeft;
    protected View btnRight;
    
    protected TextView tvTitle;
    
    protected FragmentManager fgManager;
    
    protected int containerViewId;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registers before init, so the activity is recorded even if setup later throws.
        MyApplication.addActivity(this);
        
        init();
        // Runs after init, so containerViewId is still 0 while the subclass's initView and
        // initData run; startChildFragment called there would use 0.
        setContainerViewId();
    }
    
    public int getContainerViewId() {
        return containerViewId;
    }

    public void setContainerViewId() {
        // Always the same container, whatever the subclass layout.
        this.containerViewId = R.id.tab_content;
    }

    private void init() {
        process(this);
        mApplication = (MyApplication) getApplication();
        
        tvTitle = (TextView) findViewById(R.id.tv_title);
        
        TitleId title = getClass().getAnnotation(TitleId.class);
        if (title != null && tvTitle != null) {
            tvTitle.setText(title.value());
        }
        
        btnLeft = findViewById(R.id.btn_back);
        btnRight = findViewById(R.id.btn_right);
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onLeftButtonClick();
                }
            });
        }
        if (btnRight != null) {
            btnRight.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    onRightButtonClick();
                }
            });
        }
        
        initView();
        initViewListener();
        
        initData();
    }
    
    /**
     * 第一个执行,获取组件
     */
    protected void initView() {
    }
    
    /**
     * 第二个执行,设置监听
     */
    protected void initViewListener() {
    }
    
    public void startChildFragment(Fragment fragment, Bundle bundle){
        if(fgManager == null){
            fgManager = getSupportFragmentManager();
        }
        if(bundle!=null){
            fragment.setArguments(bundle);
        }

        FragmentTransaction ft = fgManager.beginTransaction();
        // replace plus addToBackStack lets the back key return to the previous fragment;
        // commitAllowingStateLoss permits committing after state is saved.
        ft.replace(containerViewId, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }
    
    public void startChildFragment(Fragment fragment){
        startChildFragment(fragment, null);
    }
    
    /**
     * 第三个执行，数据初始化
     */
    protected void initData() {
    }
    
    protected void onLeftButtonClick() {
        // Unlike the fragment version, back here closes the whole activity.
        finish();
    }
    
    protected void onRightButtonClick() {
        
    }
    
    public void showToastMsg(int resId) {
        showToastMsg(resId, Toast.LENGTH_SHORT);
    }
    
    protected void showToastMsg(int resId, int duration) {
        Toast.makeText(this, resId, duration).show();
    }
    
    public void showToastMsg(String msg) {
        showToastMsg(msg, Toast.LENGTH_SHORT);
    }
    
    protected void showToastMsg(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }
    
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
    
    /**
     * Overrides Activity.setTitle(int) so the text goes to tv_title rather than the window title;
     * without a tv_title it does nothing.
     */
    @Override
    public void setTitle(int id) {
        if (tvTitle != null) {
            tvTitle.setText(id);
        }
    }
    
    /**
     * 将activity的各成员变量进行初始化
     */
    private void process(Activity activity) {
        Class<?> c = activity.getClass();
        // 首先获取ContentView注释,并进行相应的视图设置
        ContentView cv = c.getAnnotation(ContentView.class);
        // Sets the content view before any lookup; a subclass without @ContentView throws here
        // since cv is used unchecked.
        activity.setContentView(cv.value());
        // 其次将各注解的变量进行初始化
        for (Field f : c.getDeclaredFields()) {
            // 处理ViewById
            ViewById w = f.getAnnotation(ViewById.class);
            if (w != null) {
                boolean flag = f.isAccessible();
                f.setAccessible(true);  // 保存以前的访问标志,暂时设置为可访问的,以便于操作 
                try {
                    // Searches the whole content view; an id not present leaves the field null,
                    // and only fields declared in the concrete class are filled.
                    f.set(activity, activity.findViewById(w.value()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                f.setAccessible(flag);
            }
        }
    } 
    
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause below so MobclickAgent sees each visible period of the activity.
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
