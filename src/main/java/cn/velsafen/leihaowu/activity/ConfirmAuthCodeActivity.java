/*
 * Second step of phone registration: shows which number the code went to, counts down before a
 * resend is allowed, and checks the typed code with the server. The number arrives in the phone
 * argument. A confirmed code opens the registration page with the number and the code. A Timer
 * thread decrements countDown each second and posts the label update to a Handler on the thread
 * that called setTimer, and onDestroyView cancels that timer.
 */
package cn.velsafen.leihaowu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.LogUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_confirmauthcode)
@TitleId(R.string.input_authcode)
public class ConfirmAuthCodeActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewById(R.id.tv_tip)
	private TextView tvTip;
	@ViewById(R.id.et_authcode)
	private EditText etAuthCode;
	@ViewById(R.id.btn_next)
	private Button btnNext;
	@ViewById(R.id.tv_regetauthcode)
	private TextView btnGetAuthCode;

	/**
	 * Seconds left before a new code may be requested; the timer thread writes it, and the click
	 * and UI paths read it.
	 */
	private int countDown;// 获取验证码倒计时
	private Timer timer;

	@Override
	protected void initView() {
		String phone = getArguments().getString("phone");
		tvTip.setText(String.format(getString(R.string.authcode_send_tip),
				phone));
	}

	@Override
	protected void initViewListener() {
		btnNext.setOnClickListener(this);
		btnGetAuthCode.setOnClickListener(this);
		// The previous page opens this one only after a code was requested, so the resend wait
		// starts at once.
		setTimer();// 设置倒计时
	}

	@Override
	public void onClick(View v) {
		final String tel = getArguments().getString("phone");
		if (v.getId() == btnNext.getId()) {
			final String authCode = etAuthCode.getText().toString();
			// Only an empty field is refused here; the code's format is left to the server.
			if ("".equals(authCode)) {
				showToastMsg(R.string.authcode_required);
			} else {
				new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

					@Override
					protected void onCompleteTask(BaseResult result) {
						if (result.getRescode() == 1) {
							Fragment fragment = new RegisterActivity();
							Bundle bundle = new Bundle();
							// RegisterActivity receives the number as tel and the checked code as
							// tverify.
							bundle.putString("tel", tel);
							bundle.putString("tverify", authCode);
							startChildFragment(fragment, bundle,
									containerViewId);
						} else {
							if (StringUtil.isEmpty(result.getMsg())) {
								showToastMsg(R.string.authcode_send_fail);
							} else {
								showToastMsg(result.getMsg());
							}
						}
					}

					@Override
					protected BaseResult run(Void... params) {
						return HttpRequestUtil.getInstance().confirmAuthCode(
								tel, authCode);
					}

				}.execute();
			}
		} else if (v.getId() == btnGetAuthCode.getId()) {
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					System.out.println("返回码：" + result.getRescode());
					if (result.getRescode() == 1) {
						// A new countdown starts only when the old one has run out, so a resend
						// never replaces a timer that is still running.
						if (countDown <= 0) {
							setTimer();
						}
					} else {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.authcode_send_fail);
						} else {
							showToastMsg(result.getMsg());
						}
					}

				}

				@Override
				protected BaseResult run(Void... params) {
					LogUtil.d(tel);
					// Same request as the previous page makes, with an empty second argument.
					return HttpRequestUtil.getInstance()
							.requestAuthCode(tel, "");
				}

			}.execute();
		}
	}

	private void setTimer() {
		final Handler handler = new Handler();
		timer = new Timer();
		// The first tick fires at once and makes this 180, so the label counts from 180 down to 1
		// and the button comes back at 0.
		countDown = 181;
		btnGetAuthCode.setBackgroundColor(getResources().getColor(
				R.color.bg_getauthcode));
		// The button stays unclickable until the tick that reaches 0.
		btnGetAuthCode.setClickable(false);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				countDown--;
				// Views are touched only on the Handler's thread, never on the Timer thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						// A tick posted before the page was left must not touch the detached page.
						if (!isAdded())
							return;
						if (countDown <= 0) {
							// Stops further ticks, so countDown does not go below 0 and a later
							// resend can restart the countdown.
							timer.cancel();
							btnGetAuthCode.setText("获取验证码");
							btnGetAuthCode.setClickable(true);
						} else {
							btnGetAuthCode.setText(String.format(
									getResources().getString(
											R.string.authcode_resend_tip),
									countDown));
						}
					}

				});

			}
		}, 0, 1000);
	}

	/**
	 * Leaving the page stops the countdown; coming back starts it again in initViewListener.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		timer.cancel();
	}

}
