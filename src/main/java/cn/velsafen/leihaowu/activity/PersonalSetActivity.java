/*
 * Fills the settings page with the signed-in agent's name and phone from LoginInfo, and the card
 * number and photo from UserInfo, both read from MyApplication when the view is built. Nothing is
 * written back.
 */
package cn.velsafen.leihaowu.activity;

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

/**
 * The signed-in agent's own details as MyApplication holds them; the client has no call to
 * change them, so this page only shows them.
 */
@ContentView(R.layout.activity_personalset)
@TitleId(R.string.settings)
public class PersonalSetActivity extends BaseActivity {
	/**
	 * The view fields are read in initView, so they must be bound from the layout before it runs.
	 */
	@ViewById(R.id.image_ps_photo)
	private CircularImage ivPhoto;
	@ViewById(R.id.tv_ps_name)
	private TextView tvName;
	@ViewById(R.id.tv_ps_tel)
	private TextView tvTel;
	@ViewById(R.id.tv_ps_card)
	private TextView tvCard;

	@Override
	protected void initView() {
		// Opened only when signed in, so both are set.
		LoginInfo loginInfo = mApplication.getLoginInfo();
		UserInfo userInfo = mApplication.getUserInfo();
		tvName.setText(loginInfo.getRealname());
		tvTel.setText(loginInfo.getTel());
		tvCard.setText(userInfo.getCard());
		UrlImageViewHelper.setUrlDrawable(ivPhoto, HttpRequestUtil.getServer() + userInfo.getPic());
	}
}
