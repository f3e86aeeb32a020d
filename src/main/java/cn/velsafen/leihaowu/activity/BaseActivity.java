/*
 * Despite its name, a Fragment base class that builds its view from annotations: @ContentView
 * gives the layout to inflate, @ViewById fields are filled by reflection and @TitleId sets the
 * title text. It then wires the optional back and right buttons and calls initView,
 * initViewListener and initData in that order, so subclasses can use injected views in all three.
 * The host must be a BaseTabActivity, whose container id is copied in for startChildFragment.
 * Resume and pause are reported to MobclickAgent.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * activity基类<br/>
 * 采用了更简便的界面初始化过程
 */
public abstract class BaseActivity extends Fragment {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mApplication = (MyApplication) getActivity().getApplication();
        // init runs before containerViewId is copied, so it is still 0 during the subclass's
        // initView and initData.
        View view = init(inflater, container); 
        // The cast throws ClassCastException if the hosting activity is not a BaseTabActivity.
        containerViewId = ((BaseTabActivity)getActivity()).getContainerViewId();

        return view;
    }

    private View init(LayoutInflater inflater, ViewGroup container) {
        View view = process(this, inflater, container);

        // tv_title, btn_back and btn_right are optional and looked up only in this fragment's
        // inflated view.
        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        TitleId title = getClass().getAnnotation(TitleId.class);
        if (title != null && tvTitle != null) {
            tvTitle.setText(title.value());
        }

        btnLeft = view.findViewById(R.id.btn_back);
        btnRight = view.findViewById(R.id.btn_right);
        if (btnLeft != null) {
            btnLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onLeftButtonClick();
                }
            });
        }
        if (btnRight != null) {
            btnRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onRightButtonClick();
                }
            });
        }

        initView();
        initViewListener();
        initData();

        return view;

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

    /**
     * 第三个执行，数据初始化
     */
    protected void initData() {
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onLeftButtonClick() {
        // The default back action pops the host's fragment back stack, returning to the previous
        // screen.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    protected void onRightButtonClick() {

    }

    public void showToastMsg(int resId) {
        showToastMsg(resId, Toast.LENGTH_SHORT);
    }

    /**
     * fgManager is taken from the host on first use; the bundle is applied only when non-null, so
     * existing arguments are kept otherwise.
     */
    public void startChildFragment(Fragment fragment, Bundle bundle, int containerViewId) {
        if(fgManager == null){
            FragmentActivity fgActivity = getActivity();
            fgManager = fgActivity.getSupportFragmentManager();
        }
        if(bundle!=null){
            fragment.setArguments(bundle);
        }

        FragmentTransaction ft = fgManager.beginTransaction();
        // replace plus addToBackStack lets back restore the previous fragment;
        // commitAllowingStateLoss allows the commit even after state is saved, at the cost that
        // the change may not survive a restore.
        ft.replace(containerViewId, fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void startChildFragment(Fragment fragment, int containerViewId){
        startChildFragment(fragment, null, containerViewId);
    }

    protected void showToastMsg(int resId, int duration) {
        Toast.makeText(getActivity(), resId, duration).show();
    }

    public void showToastMsg(String msg) {
        showToastMsg(msg, Toast.LENGTH_SHORT);
    }

    protected void showToastMsg(String msg, int duration) {
        Toast.makeText(getActivity(), msg, duration).show();
    }

    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public int getContainerViewId() {
        return containerViewId;
    }

    public void setContainerViewId(int containerViewId) {
        this.containerViewId = containerViewId;
    }

    public void setTitle(int id) {
        if (tvTitle != null) {
            tvTitle.setText(id);
        }
    }

    /**
     * 将activity的各成员变量进行初始化
     */
    private View process( Fragment fragment, LayoutInflater inflater,
            ViewGroup container ) {
        Class<?> c = fragment.getClass();
        // 首先获取ContentView注释,并进行相应的视图设置
        ContentView cv = c.getAnnotation(ContentView.class);
        // Every subclass needs @ContentView, since cv is used unchecked; attachToRoot is false
        // because onCreateView returns the view for the fragment system to attach.
        View view = inflater.inflate(cv.value(), container, false);
        // 其次将各注解的变量进行初始化
        for ( Field f : c.getDeclaredFields() ) {
            // 处理ViewById
            ViewById w = f.getAnnotation(ViewById.class);
            if (w != null) {
                boolean flag = f.isAccessible();
                f.setAccessible(true); // 保存以前的访问标志,暂时设置为可访问的,以便于操作
                try {
                    // getDeclaredFields covers only the concrete class, so annotated fields in a
                    // superclass are not injected; an id missing from the layout leaves the field
                    // null.
                    f.set(fragment, view.findViewById(w.value()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Restores the accessibility flag saved before setAccessible(true).
                f.setAccessible(flag);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause below so MobclickAgent sees each visible period of the screen.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();

    }
}
