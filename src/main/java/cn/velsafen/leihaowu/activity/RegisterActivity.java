/*
 * Collects the real name and the password typed twice, checks them in order, and sends them with
 * the phone and code from the arguments to HttpRequestUtil.register on a background task. On
 * success it opens LoginActivity in the same container. On failure the user stays on this page to
 * try again.
 */
package cn.velsafen.leihaowu.activity;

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
import cn.velsafen.leihaowu.util.StringUtil;

/**
 * Last registration step: the phone "tel" and its confirmed code "tverify" come from
 * ConfirmAuthCodeActivity; the user adds a real name and a password typed twice.
 */
@ContentView(R.layout.activity_register)
@TitleId(R.string.register_title)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(R.id.et_realname)
	private EditText etRealName;
	@ViewById(R.id.et_password)
	private EditText etPassword;
	@ViewById(R.id.et_password_again)
	private EditText etPasswordAgain;
	@ViewById(R.id.btn_register)
	private Button btnRegister;

	@Override
	protected void initViewListener() {
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The arguments are read on every tap, so they must still be present when the button is
		// pressed.
		final String tel = getArguments().getString("tel");
		final String code = getArguments().getString("tverify");
		final String name = etRealName.getText().toString();
		final String pwd = etPassword.getText().toString();
		if (StringUtil.isEmpty(name)) {
			showToastMsg(R.string.error_name_notnull);
		} else if (StringUtil.isEmpty(pwd)) {
			showToastMsg(R.string.password_required);
		} else if (!pwd.equals(etPasswordAgain.getText().toString())) {
			showToastMsg(R.string.reg_error_password_mismatch);
		} else {
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					if (result.getRescode() == 1) {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.reg_info_success);
						} else {
							showToastMsg(result.getMsg());
						}
						// LoginActivity replaces this screen in containerViewId after the success
						// toast.
						startChildFragment(new LoginActivity(), containerViewId);
					} else {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.reg_error_failed);
						} else {
							showToastMsg(result.getMsg());
						}
					}
				}

				@Override
				protected BaseResult run(Void... params) {
					// Runs on the worker thread. All four values were captured before the task
					// started.
					return HttpRequestUtil.getInstance().register(tel, code, name, pwd);
				}

			}.execute();
		}
	}

}
