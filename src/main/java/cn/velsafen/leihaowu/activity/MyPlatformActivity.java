/*
 * Shows the personal platform screen: the user's name, phone and photo when logged in, or
 * placeholder texts and a login label on the first button when not. Login counts only when both
 * the application's LoginInfo and UserInfo are non-null. onResume calls initView again, so the
 * header shows a login or logout that happened in another fragment. While logged out, every menu
 * button leads to the login fragment.
 */
package cn.velsafen.leihaowu.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.model.LoginInfo;
import cn.velsafen.leihaowu.model.UserInfo;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.widget.CircularImage;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

@ContentView(R.layout.activity_myplatform)
@TitleId(R.string.title_myplatform)
public class MyPlatformActivity extends BaseActivity implements View.OnClickListener {
    /*
     * 分别是设置，我的推荐，团队成员，我的佣金，信息中心，我的收藏
     */
    @ViewById(R.id.btn_myplatform_set)
    private Button set;
    @ViewById(R.id.btn_myplatform_recommend_house)
    private Button myRecommendation;
    @ViewById(R.id.btn_myplatform_myteam)
    private Button myTeam;
    @ViewById(R.id.btn_myplatform_commission)
    private Button myCommission;
    @ViewById(R.id.btn_myplatform_message)
    private Button myMessage;
    @ViewById(R.id.btn_myplatform_mycollection)
    private Button myCollection;

    @ViewById(R.id.image_mp_myphoto)
    private CircularImage myPhoto;// 我的头像
    @ViewById(R.id.tv_myplatform_myname)
    private TextView myName;// 我的姓名
    @ViewById(R.id.tv_myplatform_mytel)
    private TextView myTel;// 我的电话号码
    @ViewById(R.id.btn_back)
    private ImageView myBack;// 返回按钮

    @Override
    protected void initView() {
        // 隐藏返回按钮
        myBack.setVisibility(View.GONE);
        // Both objects are needed: the name and phone come from loginInfo and the photo path from
        // userInfo, so either being null selects the placeholder branch.
        LoginInfo loginInfo = mApplication.getLoginInfo();
        UserInfo userInfo = mApplication.getUserInfo();
        if (loginInfo == null || userInfo == null) {
            // 如果尚未登录数据将为空
            // 按钮
            set.setText(getResources().getString(R.string.login_space));
            // 名字
            myName.setText(R.string.info_myplatform_name);
            // 电话号码
            myTel.setText(R.string.info_myplatform_tel);
        } else {
            // 如果已经登录
            // 按钮
            set.setText(getResources().getString(R.string.settings));
            // 名字
            myName.setText(loginInfo.getRealname());
            // 电话号码
            myTel.setText(String.format(getString(R.string.tv_myplatform_mytel), loginInfo.getTel()));
            // The photo URL is the server base joined directly to the stored picture path, with no
            // separator added here, so the two must fit together as they are.
            String url = HttpRequestUtil.getServer() + userInfo.getPic();
            // 头像
            UrlImageViewHelper.setUrlDrawable(myPhoto, url);
        }
    }

    @Override
    protected void initViewListener() {
        // Only the six menu buttons get listeners; the photo, name and phone views do not respond
        // to taps here.
        set.setOnClickListener(this);
        myRecommendation.setOnClickListener(this);
        myTeam.setOnClickListener(this);
        myMessage.setOnClickListener(this);
        myCommission.setOnClickListener(this);
        myCollection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Login is checked again at click time, so a tap after the info was cleared leads to the
        // login fragment rather than the chosen screen.
        if (mApplication.getLoginInfo() != null
                && mApplication.getUserInfo() != null) {
            // Each case opens its fragment in the same container; ids not listed fall to default
            // and are ignored.
            switch (v.getId()) {
                case R.id.btn_myplatform_set:
                    Fragment fragment = new PersonalSetActivity();
                    startChildFragment(fragment, containerViewId);
                    break;
                case R.id.btn_myplatform_recommend_house:
                    Fragment myrecommend = new MyRecommendActivity();
                    startChildFragment(myrecommend, containerViewId);
                    break;
                case R.id.btn_myplatform_myteam:
                    Fragment myteam = new MyTeamActivity();
                    startChildFragment(myteam, containerViewId);
                    break;
                case R.id.btn_myplatform_commission:
                    Fragment commission = new CommissionActivity();
                    startChildFragment(commission, containerViewId);
                    break;
                case R.id.btn_myplatform_message:
                    Fragment message = new MessageActivity();
                    startChildFragment(message, containerViewId);
                    break;
                case R.id.btn_myplatform_mycollection:
                    Fragment collection = new MyCollectionActivity();
                    startChildFragment(collection, containerViewId);
                    break;

                default:
                    break;
            }
        } else {
            Fragment fragment = new LoginActivity();
            startChildFragment(fragment, containerViewId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the header on every resume, for example after returning from the login or
        // settings screen.
        initView();
    }
}
