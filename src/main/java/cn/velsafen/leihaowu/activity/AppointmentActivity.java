/*
 * Appointment form for one property. The HouseSummary passed in the arguments supplies the name,
 * region and average price shown at the top, and the logged-in user prefills name and phone.
 * BaseActivity injects the annotated views and then calls initView, initViewListener and initData
 * in that order, so hs is read before initData uses it. The date field opens a shared
 * DatePickerDialog, and submit validates phone and name, builds an AppointmentForm inside a
 * BaseHttpAsyncTask and sends it through HttpRequestUtil. On success the screen pops itself off
 * the back stack.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.AppointmentForm;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.model.UserInfo;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 楼盘预约Activity
 */
@ContentView(R.layout.activity_appointment)
@TitleId(R.string.appointment)
@SuppressLint("NewApi")
public class AppointmentActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    @ViewById(R.id.tv_area)
    private TextView tvArea;

    @ViewById(R.id.tv_address)
    private TextView tvAddress;

    @ViewById(R.id.tv_avg_price)
    private TextView tvAvgPrice;

    @ViewById(R.id.et_phonenum)
    private EditText etPhoneNum;

    @ViewById(R.id.et_name)
    private EditText etName;

    @ViewById(R.id.et_intention_price)
    private EditText etIntentionPrice;

    @ViewById(R.id.et_remark)
    private EditText etRemark;

    @ViewById(R.id.btn_submit)
    private Button btnSubmit;

    @ViewById(R.id.et_appointment_time)
    private EditText etAppTime;

    @ViewById(R.id.image_preferential)
    private ImageView imagePF;

    private DatePickerDialog datePickerDlg;

    private HouseSummary hs;

    @Override
    protected void initView() {
        // The caller must put a HouseSummary under "houseSummary"; initData dereferences hs with
        // no null check.
        hs = (HouseSummary) getArguments().getSerializable("houseSummary");
        /** 初始化顶部返回按钮 */
        if (btnLeft != null) {
            // btnLeft is null when the layout has no btn_back; its click pops the back stack via
            // BaseActivity.
            btnLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViewListener() {
        etAppTime.setOnClickListener(this);
        etAppTime.setOnFocusChangeListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvArea.setText(hs.getName());
        tvAddress.setText(hs.getRegion());
        // "待定", "0" or a null price all show the placeholder; calling equals on the literal lets
        // the null case reach the last test without throwing.
        if ("待定".equals(hs.getPrice()) || "0".equals(hs.getPrice())
                || hs.getPrice() == null) {
            tvAvgPrice.setText("均价：待定");
        } else {
            tvAvgPrice.setText(String.format(getString(R.string.avg_price),
                    hs.getPrice()));
        }
        // Name and phone are prefilled only when the application holds a user; otherwise both
        // fields stay empty.
        UserInfo userInfo = mApplication.getUserInfo();
        if (userInfo != null) {
            etName.setText(userInfo.getName());
            etPhoneNum.setText(userInfo.getTelephone());
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Both focus and click open the picker: focus covers the tap that first focuses the
        // EditText, click covers later taps while it already has focus.
        if (v.getId() == etAppTime.getId() && hasFocus) {
            // The dialog is built once, starting at the date it was created, and reused by both
            // handlers through the shared field.
            if (datePickerDlg == null) {
                final Calendar cal = Calendar.getInstance();
                datePickerDlg = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence +1; numbers are not padded, so
                                // monthOfYear 2 and dayOfMonth 5 give "year-3-5", which the
                                // yyyy-MM-dd parser on submit still accepts.
                                String selectedTime = new StringBuilder()
                                        .append(year).append("-")
                                        .append(monthOfYear + 1).append("-")
                                        .append(dayOfMonth).toString();
                                etAppTime.setText(selectedTime);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
            }
            // Guards against showing the dialog twice when focus and click fire for the same tap.
            if (!datePickerDlg.isShowing()) {
                datePickerDlg.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == etAppTime.getId()) {
            if (datePickerDlg == null) {
                final Calendar now = Calendar.getInstance();
                datePickerDlg = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int monthOfYear, int dayOfMonth) {
                                String selectedTime = new StringBuilder()
                                        .append(year).append("-")
                                        .append(monthOfYear + 1).append("-")
                                        .append(dayOfMonth).toString();
                                etAppTime.setText(selectedTime);
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));
            }
            if (!datePickerDlg.isShowing()) {
                datePickerDlg.show();
            }
        } else if (v.getId() == btnSubmit.getId()) {
            // Validation runs on the UI thread first, so invalid input sends nothing.
            if (validateSubmit()) {
                new BaseHttpAsyncTask<Void, Void, BaseResult>(
                                        AppointmentActivity.this) {

                    @Override
                    protected void onCompleteTask(BaseResult rst) {
                        // Rescode 1 means success and any other value failure; a server message,
                        // when present, is shown instead of the local string.
                        if (rst.getRescode() != 1) {
                            if (StringUtil.isEmpty(rst.getMsg())) {
                                showToastMsg(R.string.error_app_failed);
                            } else {
                                showToastMsg(rst.getMsg());
                            }
                        } else {
                            if (StringUtil.isEmpty(rst.getMsg())) {
                                showToastMsg(R.string.info_app_success);
                            } else {
                                showToastMsg(rst.getMsg());
                            }
                            // Only a successful submit leaves the screen.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }

                    }

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    protected BaseResult run(Void... params) {
                        AppointmentForm af = new AppointmentForm();
                        final UserInfo userInfo = mApplication.getUserInfo();
                        // userInfo is dereferenced without a null check, so submitting requires a
                        // logged-in user.
                        af.setUid(userInfo.getHouse_agentid());
                        af.setTelephone(userInfo.getTelephone());
                        if (etAppTime.getText() != null
                                && !"".equals(etAppTime.getText().toString())) {
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy-MM-dd");
                            try {
                                // Converts the date to whole seconds since the epoch, cast to int,
                                // at local midnight of the chosen day.
                                af.setAppTime((int) (sdf.parse(
                                        etAppTime.getText().toString())
                                        .getTime() / 1000));
                            } catch (ParseException e) {
                                // A date that will not parse returns an empty BaseResult without
                                // sending any request; onCompleteTask then handles that result.
                                return new BaseResult();
                            }
                        }
                        // Remark is sent only when non-empty.
                        if (!StringUtil.isEmpty(etRemark.getText().toString())) {
                            af.setContent(etRemark.getText().toString());
                        }
                        af.setQcontract(etPhoneNum.getText().toString());
                        af.setAppBuilding(tvArea.getText().toString());
                        af.setQname(etName.getText().toString());
                        if (etIntentionPrice.getText() != null
                                && !"".equals(etIntentionPrice.getText()
                                        .toString())) {
                            // Integer.parseInt throws NumberFormatException for text that is not a
                            // whole number within int range, and nothing here catches it.
                            af.setQprice(Integer.parseInt(etIntentionPrice
                                    .getText().toString()));
                        }

                        return HttpRequestUtil.getInstance().appointment(af);
                    }
                }.execute();
            }

        }

    }

    /**
     * Checks run in order (phone empty, phone format, name empty); the first failure shows its
     * toast and returns false.
     */
    private boolean validateSubmit() {
        if (StringUtil.isEmpty(etPhoneNum.getText().toString())) {
            showToastMsg(R.string.error_phonenum_notnull);
            return false;
        } else if (!StringUtil.isPhoneNumber(etPhoneNum.getText().toString())) {
            Log.d("phone", etPhoneNum.getText().toString());
            showToastMsg(R.string.invalid_phonenumber);
            return false;
        }
        if (StringUtil.isEmpty(etName.getText().toString())) {
            showToastMsg("请填写预约人姓名");
            return false;
        }
        return true;
    }
}
