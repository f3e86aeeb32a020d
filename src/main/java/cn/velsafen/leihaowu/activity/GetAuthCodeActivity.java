/*
 * First step of phone registration: checks the typed number with StringUtil.isPhoneNumber, asks
 * the server to send a code, and opens ConfirmAuthCodeActivity with the number under the phone
 * key, which that page reads. An invalid number only shows a message and sends nothing.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.LogUtil;
import cn.velsafen.leihaowu.util.StringUtil;

/**
 * @ClassName: {@link GetAuthCodeActivity}
 * @Description: 获取验证码的Activity
 */
@ContentView(R.layout.activity_getauthcode)
@TitleId(R.string.register_title)
public class GetAuthCodeActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewById(R.id.et_phonenum)
	private EditText etPhoneNum;
	@ViewById(R.id.btn_next)
	private Button btnNext;

	@Override
	protected void initViewListener() {
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		btnLeft.setBackgroundResource(R.drawable.ic_left);
	}

	@Override
	public void onClick(View v) {
		// Read before the id check, so both task callbacks use the same value that was validated.
		final String phoneNumber = etPhoneNum.getText().toString();
		if (v.getId() == btnNext.getId()) {
			if (StringUtil.isPhoneNumber(phoneNumber)) {
				new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

					@Override
					protected void onCompleteTask(BaseResult result) {
						if (result.getRescode() == 1) {
							Fragment fragment = new ConfirmAuthCodeActivity();
							Bundle bundle = new Bundle();
							bundle.putString("phone", phoneNumber);
							startChildFragment(fragment, bundle,
									containerViewId);
						} else {
							// A failure with no message shows the generic send-failure text and
							// stays on this page.
							if (StringUtil.isEmpty(result.getMsg())) {
								showToastMsg(R.string.authcode_send_fail);
							} else {
								// 验证码仍在有效期内时直接进入输入验证码界面
								if (result
										.getMsg()
										.startsWith("验证码有效时间还剩")) {
									Fragment fragment = new ConfirmAuthCodeActivity();
									Bundle bundle = new Bundle();
									bundle.putString("phone", phoneNumber);
									startChildFragment(fragment, bundle,
											containerViewId);
								}
								// The server's message is shown in both cases, even after moving
								// on to the next page.
								showToastMsg(result.getMsg());
							}
						}
					}

					@Override
					protected BaseResult run(Void... params) {
						LogUtil.d(phoneNumber);
						// The second argument is sent empty, as in the confirm page's resend.
						return HttpRequestUtil.getInstance().requestAuthCode(
								phoneNumber, "");
					}
				}.execute();
			} else {
				showToastMsg(R.string.invalid_phonenumber);
			}
		}
	}

}
