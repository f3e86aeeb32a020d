/*
 * Login screen fragment. It checks the phone number and password, logs in over HTTP, then fetches
 * the user's profile, stores both results on mApplication, saves the phone number and photo path
 * to preferences, and replaces the host activity with TabActivity. The two requests are chained:
 * getUserInfo starts only from the login task's success branch and reads the LoginInfo that branch
 * stored. When the view is created, the phone field and photo are prefilled from the last saved
 * values.
 */
package cn.velsafen.leihaowu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.LoginInfo;
import cn.velsafen.leihaowu.msg.LoginResult;
import cn.velsafen.leihaowu.msg.UserInfoResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.LogUtil;
import cn.velsafen.leihaowu.util.StringUtil;
import cn.velsafen.leihaowu.widget.CircularImage;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

@ContentView(R.layout.activity_login)
@TitleId(R.string.login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@ViewById(R.id.et_phonenum)
	private EditText etPhoneNum;
	@ViewById(R.id.et_password)
	private EditText etPassword;
	@ViewById(R.id.btn_next)
	private Button btnNext;
	@ViewById(R.id.btn_register)
	private Button btnRegister;
	@ViewById(R.id.iv_headphoto)
	private CircularImage myPhoto;
	/**
	 * SharedPreferences file shared by saveUserData and loadUserData. It holds the keys "name"
	 * (the phone number) and "pic" (the photo path).
	 */
	private static final String PREFS_NAME= "MyUserInfo";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// loadUserData writes into etPhoneNum and myPhoto, so it must run after super.onCreateView
		// has built the view.
		loadUserData();
		return view;
	}

	@Override
	protected void initView() {
		btnLeft.setBackgroundResource(R.drawable.ic_left);
	}

	@Override
	protected void initViewListener() {
		btnNext.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are read for either button. They are final so the anonymous task below can
		// capture them.
		final String tel = etPhoneNum.getText().toString();
		final String pwd = etPassword.getText().toString();
		if (v.getId() == btnNext.getId()) {
			// The phone number is checked before the password, and only the first failure is
			// shown. The password check rejects only the empty string, so a password of spaces
			// passes.
			if (!StringUtil.isPhoneNumber(tel)) {
				showToastMsg(R.string.invalid_phonenumber);
			} else if ("".equals(pwd)) {
				showToastMsg(R.string.password_required);
			} else {
				new BaseHttpAsyncTask<Void, Void, LoginResult>(this) {
					protected void onCompleteTask(LoginResult result) {
						// On failure the server's message is shown when it is non-empty; otherwise
						// the generic invalid-login string is shown.
						if (result.getRescode() == LoginResult.SUCCESS) {
							LogUtil.d("真实姓名："+result.getInfo().getRealname());
							mApplication.setLoginInfo(result.getInfo());
							// setLoginInfo must come before this call, because the profile task's
							// run reads mApplication.getLoginInfo().
							getUserInfo();
						} else {
							if (StringUtil.isEmpty(result.getMsg()))
								showToastMsg(R.string.login_invalid);
							else
								showToastMsg(result.getMsg());
						}
					}

					protected LoginResult run(Void... params) {
						return HttpRequestUtil.getInstance()
								.login(tel, pwd);
					}
				}.execute();
			}
		} else if (v.getId() == btnRegister.getId()) {
			// 跳转注册界面
			Fragment fragment = new GetAuthCodeActivity();
			// The register button opens GetAuthCodeActivity as a child fragment inside
			// containerViewId.
			startChildFragment(fragment, containerViewId);
		}
	}
	
	/**
	 * Second step of login: it sends the stored real name and phone number, and on success it
	 * saves the profile and leaves for the tab screen. Failures show the same message fallback as
	 * the login step.
	 */
	public void getUserInfo(){
		new BaseHttpAsyncTask<Void, Void, UserInfoResult>(this) {
			protected void onCompleteTask(UserInfoResult result) {
				if (result.getRescode() == UserInfoResult.SUCCESS) {
					LogUtil.d("经理人id:"+result.getInfo().getHouse_agentid());
					mApplication.setUserInfo(result.getInfo());
					// saveUserData reads mApplication.getUserInfo(), so setUserInfo must come
					// first.
					saveUserData();
					Intent intent = new Intent(getActivity(), TabActivity.class);
					getActivity().startActivity(intent);
					// The new tab host takes over; the one holding this login page closes.
					getActivity().finish();
				} else {
					if (StringUtil.isEmpty(result.getMsg()))
						showToastMsg(R.string.login_invalid);
					else
						showToastMsg(result.getMsg());
				}
			}

			protected UserInfoResult run(Void... params) {
				// The login task's success branch has already set this value, since getUserInfo is
				// only called from there.
				LoginInfo loginInfo = mApplication.getLoginInfo();
				return HttpRequestUtil.getInstance()
						.getUserInfo(loginInfo.getRealname(), loginInfo.getTel());
			}
		}.execute();
	}
	
	private void saveUserData(){
		SharedPreferences sp = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEd=sp.edit();
		// The value saved is the phone field's text at the moment the profile arrives.
		spEd.putString("name", etPhoneNum.getText().toString());
		spEd.putString("pic", mApplication.getUserInfo().getPic());
		// commit writes synchronously, so the values are stored before the caller finishes the
		// activity.
		spEd.commit();		
	}
	
	private void loadUserData(){
		SharedPreferences sp = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String username = sp.getString("name", "");  //获取存储的用户名
		String picture = sp.getString("pic", "");
		// The photo is loaded only when a phone number was saved. If "pic" was never stored, the
		// URL is the server base alone.
		if(!"".equals(username)){
		etPhoneNum.setText(username);
		UrlImageViewHelper.setUrlDrawable(myPhoto,HttpRequestUtil.getServer()+picture);
		}
	}

}
