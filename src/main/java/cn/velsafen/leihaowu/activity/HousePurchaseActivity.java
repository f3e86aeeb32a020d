/*
 * Form for registering interest in one housing project, opened with a serialized HouseSummary
 * under the houseSummary key. initView reads that summary. initData fills in the project name,
 * region and average price, and prefills the user's name and phone. A tap on submit validates the
 * two fields before posting a HousePurchaseForm, and on success the page removes itself from the
 * back stack, returning to the previous screen.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.HousePurchaseForm;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.model.UserInfo;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.LogUtil;
import cn.velsafen.leihaowu.util.StringUtil;

/**
 * 购房登记表单
 * 
 */
@ContentView(R.layout.activity_housepurchase)
@TitleId(R.string.house_purchase)
@SuppressLint("NewApi")
public class HousePurchaseActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	@ViewById(R.id.et_name)
	private EditText etName;
	@ViewById(R.id.et_phonenum)
	private EditText etPhoneNum;
	@ViewById(R.id.tv_area)
	private TextView tvArea;
	@ViewById(R.id.tv_avg_price)
	private TextView tvAvgPrice;
	@ViewById(R.id.tv_address)
	private TextView tvAddress;
	@ViewById(R.id.et_remark)
	private EditText etRemark;
	@ViewById(R.id.btn_submit)
	private Button btnSubmit;
	@ViewById(R.id.image_preferential)
	private ImageView imagePF;
	/**
	 * Set in initView and read by initData and by the submit task, so initView must run before
	 * either of them.
	 */
	private HouseSummary hs;

	@Override
	protected void initData() {
		tvArea.setText(hs.getName());
		tvAddress.setText(hs.getRegion());
		// A placeholder price, 0 or null shows the undecided text; testing null last works because
		// equals on a constant with a null argument returns false.
		if ("待定".equals(hs.getPrice()) || "0".equals(hs.getPrice())
				|| hs.getPrice() == null) {
			tvAvgPrice.setText("均价：待定");
		} else {
			// Any other price string is put into the avg_price format string.
			tvAvgPrice.setText(String
					.format(getString(R.string.avg_price), hs.getPrice()));
		}
		UserInfo userInfo = mApplication.getUserInfo();
		// Without user info the fields stay empty for the user to fill in.
		if (userInfo != null) {
			etName.setText(userInfo.getName());
			etPhoneNum.setText(userInfo.getTelephone());
		}
	}

	@Override
	protected void initView() {
		hs = (HouseSummary) getArguments().getSerializable("houseSummary");

	}

	@Override
	protected void initViewListener() {
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// validateSubmit runs only for the submit button, and no request is sent while it returns
		// false.
		if (v.getId() == btnSubmit.getId() && validateSubmit()) {
			new BaseHttpAsyncTask<Void, Void, BaseResult>(this) {

				@Override
				protected void onCompleteTask(BaseResult result) {
					if (result.getRescode() == 1) {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.info_housepurchase_success);
						} else {
							showToastMsg(result.getMsg());
						}
						// Popping the back stack closes this form after a successful registration.
						getActivity().getSupportFragmentManager().popBackStack();
					} else {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.error_housepurchase_failed);
						} else {
							showToastMsg(result.getMsg());
						}
					}
				}

				@Override
				protected BaseResult run(Void... params) {
					HousePurchaseForm hpf = new HousePurchaseForm();
					UserInfo userInfo = mApplication.getUserInfo();
					hpf.setHouseAgentId(userInfo.getHouse_agentid());
					hpf.setName(etName.getText().toString());
					// The project id from the summary is sent as the purpose field.
					hpf.setPurpose(hs.getId());
					// The remark is optional; an empty remark is still sent, as an empty string.
					if (etRemark.getText() != null) {
						hpf.setNote(etRemark.getText().toString());
					}
					hpf.setTelephone(etPhoneNum.getText().toString());
					LogUtil.d("我要购房表单提交:" + hpf.toString());
					return HttpRequestUtil.getInstance().housePurchase(hpf);
				}

			}.execute();
		}
	}

	/**
	 * Checks run in order (empty name, empty phone, invalid phone) and only the first failure is
	 * reported; with an empty name and an invalid phone, only the name message shows.
	 */
	private boolean validateSubmit() {
		boolean result = false;
		String name = etName.getText().toString();
		String phoneNum = etPhoneNum.getText().toString();
		if (StringUtil.isEmpty(name)) {
			showToastMsg(R.string.error_name_notnull);
		} else if (StringUtil.isEmpty(phoneNum)) {
			showToastMsg(R.string.error_phonenum_notnull);
		} else if (!StringUtil.isPhoneNumber(phoneNum)) {
			showToastMsg(R.string.invalid_phonenumber);
		} else {
			result = true;
		}
		return result;
	}

}
