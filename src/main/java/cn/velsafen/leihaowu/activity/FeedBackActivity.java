/*
 * Sends the text typed in the suggestion box to the server, together with the user's agent id and
 * login phone. A click with empty text only shows a message. A successful send shows the server's
 * message, or a default one, and then empties the box.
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
import cn.velsafen.leihaowu.model.LoginInfo;
import cn.velsafen.leihaowu.model.SuggestForm;
import cn.velsafen.leihaowu.model.UserInfo;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

/**
 * 意见提交表单
 * 
 */
@ContentView(R.layout.activity_feedback)
@TitleId(R.string.feedback)
public class FeedBackActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	@ViewById(R.id.et_suggest)
	private EditText etSuggest;
	@ViewById(R.id.btn_submit)
	private Button btnSubmit;

	@Override
	protected void initViewListener() {
		super.initViewListener();
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String content = etSuggest.getText().toString();
		// StringUtil.isEmpty decides what counts as no text, and nothing is sent in that case.
		if (StringUtil.isEmpty(content)) {
			showToastMsg(R.string.info_suggest_notnull);
		} else {
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					if (result.getRescode() == 1) {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.info_suggest_success);
						} else {
							showToastMsg(result.getMsg());
						}
						// Clearing the box means a second tap without new text is stopped by the
						// empty check.
						etSuggest.setText("");
					} else {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.error_suggest_failed);
						} else {
							showToastMsg(result.getMsg());
						}
					}
				}

				@Override
				protected BaseResult run(Void... params) {
					SuggestForm sf = new SuggestForm();
					LoginInfo loginInfo = mApplication.getLoginInfo();
					UserInfo userInfo = mApplication.getUserInfo();
					// The user id sent is the agent id from UserInfo, while the phone comes from
					// LoginInfo, so both must be loaded in mApplication.
					sf.setUserId(userInfo.getHouse_agentid());
					sf.setTel(loginInfo.getTel());
					// The text is read from the field again here rather than taken from content.
					sf.setContent(etSuggest.getText().toString());
					return HttpRequestUtil.getInstance().sendSuggest(sf);
				}

			}.execute();
		}
	}

}
