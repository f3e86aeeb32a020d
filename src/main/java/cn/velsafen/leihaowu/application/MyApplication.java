/*
 * Holds the state shared by all screens for the process: the sign-in data, the user data and the
 * chosen city, each behind a plain getter and setter. onCreate sets the request server before any
 * screen starts. A static list collects activities passed to addActivity.
 */
package cn.velsafen.leihaowu.application;

import android.app.Activity;
import android.app.Application;

import cn.velsafen.framework.expiredate.CheckExpireDate;
import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.model.LoginInfo;
import cn.velsafen.leihaowu.model.UserInfo;
import cn.velsafen.leihaowu.util.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类：保存登录信息、用户信息和所选城市
 */
public class MyApplication extends Application {

    /**
     * Static, so it belongs to the class and is shared by every caller of addActivity.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Null until setLoginInfo is called; screens such as PersonalSetActivity read it without a
     * check.
     */
    private LoginInfo loginInfo;

    /**
     * Null until setUserInfo is called; read for the agent id, the card and the photo path.
     */
    private UserInfo userInfo;

    /**
     * 所选城市，未选择时为null
     */
    private Integer CITYID;

    /**
     * Set together with CITYID by the callers of the setters; nothing here keeps the two in step.
     */
    private String CITYNAME;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so every request built by HttpRequestUtil has the server
        // address from resources.
        HttpRequestUtil.setServer(getString(R.string.server_url));
        // Passes the licence URL from resources to CheckExpireDate.
        CheckExpireDate.checkByURL(this, getString(R.string.licence_url));
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Integer getCITYID() {
        return CITYID;
    }

    public void setCITYID(Integer CITYID) {
        this.CITYID = CITYID;
    }

    public String getCITYNAME() {
        return CITYNAME;
    }

    public void setCITYNAME(String CITYNAME) {
        this.CITYNAME = CITYNAME;
    }
}
