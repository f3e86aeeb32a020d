/*
 * Shows the logged-in user's name, phone and photo, and sends the text typed in the box to the
 * server as a suggestion. initView fills the profile from the application's login and user info.
 * onClick checks that the text is not empty, then posts a SuggestForm and reports the outcome with
 * a toast, clearing the box on success.
 */
package cn.velsafen.leihaowu.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.velsafen.leihaowu.widget.CircularImage;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * 在线咨询
 * 
 */
@ContentView(R.layout.activity_onlineconsult)
@TitleId(R.string.online_consult)
public class OnlineConsultActivity extends BaseActivity implements
		View.OnClickListener {
	

	@ViewById(R.id.onlineconsult_name)
	private TextView tvMyName;

	@ViewById(R.id.onlineconsult_tel)
	private TextView tvMyTel;

	@ViewById(R.id.image_onlineconsult_photo)
	private CircularImage ivMyPhoto;

	@ViewById(R.id.btn_submit)
	private Button btnOnlineConsult;

	@ViewById(R.id.onlineconsult_content)
	private EditText etOnlineConsult;

	@Override
	protected void initView() {
		LoginInfo loginInfo = mApplication.getLoginInfo();
		UserInfo userInfo = mApplication.getUserInfo();
		// The profile views are filled only when both login and user info are present; otherwise
		// they keep the layout's content.
		if (loginInfo != null && userInfo != null) {
			tvMyName.setText(loginInfo.getRealname());
			tvMyTel.setText(loginInfo.getTel());
			// The photo URL is the server address followed by the user's pic path, and
			// UrlImageViewHelper loads it into the view.
			UrlImageViewHelper.setUrlDrawable(
					ivMyPhoto,
					HttpRequestUtil.getServer() + userInfo.getPic());
		}
	}

	@Override
	protected void initViewListener() {
		super.initViewListener();
		btnOnlineConsult.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (StringUtil.isEmpty(etOnlineConsult.getText().toString())) {
			showToastMsg(R.string.info_suggest_notnull);
		} else {
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					// Rescode 1 means the suggestion was sent. For both outcomes the server's
					// message is shown in place of the local default string when there is one.
					if (result.getRescode() == 1) {
						if(StringUtil.isEmpty(result.getMsg())){
							showToastMsg(R.string.info_suggest_success);
						}else{
							showToastMsg(result.getMsg());	
						}
						etOnlineConsult.setText("");
					} else {
						if(StringUtil.isEmpty(result.getMsg())){
							showToastMsg(R.string.error_suggest_failed);
						}else{
							showToastMsg(result.getMsg());	
						}
					}
				}

				@Override
				protected BaseResult run(Void... params) {
					SuggestForm sf = new SuggestForm();
					LoginInfo loginInfo = mApplication.getLoginInfo();
					UserInfo userInfo = mApplication.getUserInfo();
					// The form's user id is the house agent id, and the content is read from the
					// box again when the request is built.
					sf.setUserId(userInfo.getHouse_agentid());
					sf.setTel(loginInfo.getTel());
					sf.setContent(etOnlineConsult.getText().toString());
					return HttpRequestUtil.getInstance().sendSuggest(sf);
				}
			}.execute();
		}
	}
}
