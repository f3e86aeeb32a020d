/*
 * Shows the chosen building's name, takes the customer's name, phone and a remark, checks them,
 * and sends a RecommendForm on a background task. The HouseSummary read in initView supplies the
 * building id, and MyApplication supplies the agent id. The reply is shown as a toast, and the
 * page stays open either way.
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
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.model.RecommendForm;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

/**
 * Recommends a customer for the HouseSummary passed under "houseSummary", on behalf of the
 * signed-in agent.
 */
@ContentView(R.layout.activity_recommendhouse)
@TitleId(R.string.rec_title)
public class RecommendHouseActivity extends BaseActivity implements View.OnClickListener {
	@ViewById(R.id.tv_area)
	private TextView tvArea;
	@ViewById(R.id.et_name)
	private EditText etName;
	@ViewById(R.id.et_phonenum)
	private EditText etPhoneNum;
	@ViewById(R.id.et_remark)
	private EditText etRemark;
	@ViewById(R.id.btn_submit)
	private Button btnSubmit;
	/**
	 * Set in initView from the arguments; the background task reads it later for the building id.
	 */
	private HouseSummary hs;

	@Override
	protected void initView() {
		// The argument is required: the cast and getName assume a HouseSummary was passed.
		hs = (HouseSummary) getArguments().getSerializable("houseSummary");
		tvArea.setText(hs.getName());
	}

	@Override
	protected void initViewListener() {
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on the UI thread and held in finals because run executes on a worker thread and
		// cannot touch the views.
		final String name = etName.getText().toString();
		final String phoneNum = etPhoneNum.getText().toString();
		final String note = etRemark.getText().toString();
		// Same checks and order as HousePurchaseActivity; only the first failure is shown.
		if (StringUtil.isEmpty(name)) {
			showToastMsg(R.string.error_name_notnull);
		} else if (StringUtil.isEmpty(phoneNum)) {
			showToastMsg(R.string.error_phonenum_notnull);
		} else if (!StringUtil.isPhoneNumber(phoneNum)) {
			showToastMsg(R.string.invalid_phonenumber);
		} else {
			// The one-argument constructor shows the loading dialog, and it fails with a toast
			// when there is no network.
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					// A rescode of 1 means success. In both branches a message from the server is
					// shown in place of the local string.
					if (result.getRescode() == 1) {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.rec_info_success);
						} else {
							showToastMsg(result.getMsg());
						}
					} else {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.rec_error_failed);
						} else {
							showToastMsg(result.getMsg());
						}
					}
				}

				@Override
				protected BaseResult run(Void... params) {
					RecommendForm form = new RecommendForm();
					// The agent id goes out as uid and the building id as hid.
					form.setUid(mApplication.getUserInfo().getHouse_agentid());
					form.setHid(hs.getId());
					form.setName(name);
					form.setTel(phoneNum);
					// The remark is not checked and may be empty.
					form.setContent(note);
					return HttpRequestUtil.getInstance().recommendHouse(form);
				}

			}.execute();
		}
	}

}
