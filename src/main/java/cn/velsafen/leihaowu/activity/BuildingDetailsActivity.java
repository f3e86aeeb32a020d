/*
 * Shows one housing project's details, built from a HouseSummary passed in the arguments. initData
 * starts requests for the photo album, for the full detail record and, when a user is logged in,
 * for whether the project is in that user's favorites. The album fills an auto-playing
 * GuideGallery driven by imageChangeHandler, while the detail reply fills the text views from both
 * the summary and the detail. isColl holds the favorite state, and the title bar's right button
 * flips it through addCollection or cancelCollection, which show and hide a loading dialog through
 * dialogHandler. Other clicks open map, info, purchase, appointment or recommendation pages as
 * child fragments; the last three need a logged-in user.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.adapter.ImageAdapter;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.BuildingPicPath;
import cn.velsafen.leihaowu.model.BuildingPicture;
import cn.velsafen.leihaowu.model.HouseDetail;
import cn.velsafen.leihaowu.model.HouseSummary;
import cn.velsafen.leihaowu.msg.BaseResult;
import cn.velsafen.leihaowu.msg.BuildingPictureResult;
import cn.velsafen.leihaowu.msg.CollectionStateResult;
import cn.velsafen.leihaowu.msg.HouseDetailResult;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;
import cn.velsafen.leihaowu.widget.GuideGallery;
import cn.velsafen.leihaowu.widget.LoadingDlg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_buildingdetails)
@TitleId(R.string.building_details)
public class BuildingDetailsActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(R.id.rly_view_detail)
	private RelativeLayout rlyViewDetail;
	@ViewById(R.id.rly_view_map)
	private RelativeLayout rlyViewMap;
	@ViewById(R.id.tv_address)
	private TextView tvAddress;
	@ViewById(R.id.tv_area)
	private TextView tvArea;
	@ViewById(R.id.tv_avg_price)
	private TextView tvAvgPrice;
	@ViewById(R.id.tv_pf_info)
	private TextView tvPFInfo;
	@ViewById(R.id.image_preferential)
	private ImageView imagePF;
	@ViewById(R.id.tv_buildingaddress)
	private TextView tvBuildingAddress;

	@ViewById(R.id.tv_openingtime)
	private TextView tvOpeningTime;
	@ViewById(R.id.tv_buildingcategory)
	private TextView tvBuildingCategory;
	@ViewById(R.id.tv_commission)
	private TextView tvCommission;
	@ViewById(R.id.btn_appointment)
	private Button btnAppointment;
	@ViewById(R.id.btn_housepurchase)
	private Button btnHousePurchase;
	@ViewById(R.id.btn_recommendhouse)
	private Button btnRecommendHouse;
	/**
	 * Summary passed in under "houseSummary". It supplies the id for each request and is forwarded
	 * to the child pages.
	 */
	private HouseSummary hs;
	@ViewById(R.id.default_gallery)
	private GuideGallery gallery;
	@ViewById(R.id.container)
	private LinearLayout pointContainer;
	/**
	 * Full image URLs, each built from the server address plus a thumbnail path. Null until the
	 * album reply arrives.
	 */
	private List<String> imagePathes;
	/**
	 * The MSG_* codes belong to dialogHandler and CHANGE_IMG belongs to imageChangeHandler, so
	 * sharing the value 1 does not mix them up.
	 */
	private final static int MSG_CLOSE_DIALOG = 0;
	private final static int MSG_OPEN_DIALOG = 1;
	/**
	 * houseid and uid are set in initData only when a user is logged in; the collection requests
	 * read them.
	 */
	private String houseid;
	private String uid;
	private Dialog mDialog;
	/**
	 * Mirrors the server's favorite state and decides which call the right button makes. It
	 * changes only after a successful state, add or cancel reply.
	 */
	private boolean isColl = false;
	private final static int CHANGE_IMG = 1;
	/**
	 * One fixed file on external storage, so each saveHouseImg call overwrites the image saved
	 * before.
	 */
	private static final String IMAGE_FILE_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/house.jpg";

	@SuppressLint("HandlerLeak")
	protected Handler imageChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves the gallery one item forward and schedules the next tick only while
			// auto-play is on, so turning auto-play off ends the chain after the current step.
			if(msg.what == CHANGE_IMG){
				gallery.setCurrentItem(gallery.getCurrentItem()+1);
				if (gallery.isAutoPlay())
					sendEmptyMessageDelayed(CHANGE_IMG, gallery.getTimeInterval());
			}
			
		}
	};

	Handler dialogHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Posting messages here lets the run() methods of the tasks ask for the dialog instead
			// of touching it themselves.
			switch (msg.what) {
			case MSG_CLOSE_DIALOG:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			case MSG_OPEN_DIALOG:
				// The dialog is built once on first open and then reused. The isShowing checks
				// make a repeated open, or a close with nothing showing, do nothing.
				if (mDialog == null) {
					mDialog = LoadingDlg.show(getActivity());
				}
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		// Starts with the not-favorite icon; getCollectionInfo may switch it once its reply
		// arrives.
		btnRight.setBackgroundResource(R.drawable.btn_coll_normal);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = this.getArguments();
		// Must be set here, because the login check below reads hs.getId() right away.
		hs = (HouseSummary) bundle.getSerializable("houseSummary");
		// 获取楼盘相册
		new BaseHttpAsyncTask<Void, Void, BuildingPictureResult>(this) {
			@Override
			protected BuildingPictureResult run(Void... params) {
				return HttpRequestUtil.getInstance().getBuildingPic(hs.getId());
			}

			@Override
			protected void onCompleteTask(BuildingPictureResult result) {
				// Rescode 1 is success. Only the first album's path list is used, and null entries
				// are skipped, so the image count can be smaller than that list.
				if (result.getRescode() == 1) {
					List<BuildingPicture> bPicList = result.getbPicList();
					if (bPicList != null && bPicList.size() > 0) {
						BuildingPicture item = bPicList.get(0);
						if (item != null && item.getPathList() != null) {
							imagePathes = new ArrayList<String>();
							for (BuildingPicPath path : item.getPathList()) {
								if (path != null) {
									imagePathes.add(HttpRequestUtil.getServer() + path.getThumbPath());
									Log.d("imagePath", HttpRequestUtil.getServer() + path.getThumbPath());
								}
							}
							// The dot container is handed to the gallery before setImageSize and
							// initPoints run with the counted images.
							gallery.bottomFrame= pointContainer;
							if(gallery!=null){
								gallery.setAutoPlay(true);
								gallery.setImageSize(imagePathes.size());
								gallery.initPoints();
							}
							gallery.setPageMargin(0);
							ImageAdapter galleryImageAdapter = new ImageAdapter(BuildingDetailsActivity.this,imagePathes, true,R.layout.gallery_item_buildingdetail,R.id.iv_gallery);
							gallery.setAdapter(galleryImageAdapter);  
							// Starts at count×5000; for example, 4 images give item 20000, a
							// multiple of the count far from zero. The first auto-play tick is
							// queued only after this, so it steps on from there.
							gallery.setCurrentItem(imagePathes.size()*5000);
							if (gallery.isAutoPlay())
								imageChangeHandler.sendEmptyMessageDelayed(CHANGE_IMG, gallery.getTimeInterval());
						}
					}
				} else {
					// Shows the server's message when there is one, otherwise the built-in error
					// string.
					if (StringUtil.isEmpty(result.getMsg())) {
						showToastMsg(R.string.error_getbuildingpic_failed);
					} else {
						showToastMsg(result.getMsg());
					}
				}
			}

		}.execute();
		// 获取楼盘详情
		new BaseHttpAsyncTask<Void, Void, HouseDetailResult>(this) {
			@Override
			protected HouseDetailResult run(Void... params) {
				// Re-reads the summary from the arguments before the request, replacing hs with
				// that key's value.
				Bundle bundle = BuildingDetailsActivity.this.getArguments();
				hs = (HouseSummary) bundle.getSerializable("houseSummary");
				return HttpRequestUtil.getInstance().getHouseDetail(hs.getId());
			}

			@Override
			protected void onCompleteTask(HouseDetailResult result) {
				if (result.getRescode() == 1) {
					HouseDetail hd = result.getHouseDetail();
					// Name, region, price, notice and type come from the summary. Only the street,
					// the sale-opening text and the fallback commission come from the detail.
					tvArea.setText(hs.getName());
					tvAddress.setText(hs.getRegion());
					// The price is shown only when it is not the placeholder, not "0" and not
					// null. Putting the literal first in each equals call keeps a null price from
					// throwing before the explicit null check.
					if (!"待定".equals(hs.getPrice()) && !"0".equals(hs.getPrice()) && hs.getPrice()!=null) {
						tvAvgPrice.setText(String.format(getString(R.string.avg_price), hs.getPrice()));
					}else{
						tvAvgPrice.setText("均价：待定");
					}
					// The notice text and its icon are shown or hidden together.
					if (!StringUtil.isEmpty(hs.getDischargenotice())) {
						tvPFInfo.setText(hs.getDischargenotice());
						tvPFInfo.setVisibility(View.VISIBLE);
						imagePF.setVisibility(View.VISIBLE);
					} else {
						tvPFInfo.setVisibility(View.GONE);
						imagePF.setVisibility(View.GONE);
					}

					tvBuildingAddress.setText(hd.getBuildStreet());
					tvOpeningTime.setText(hd.getOpenSale());
					tvBuildingCategory.setText(hs.getType());
					// Uses the summary's commission and falls back to the detail's when the
					// summary's is empty.
					if (!StringUtil.isEmpty(hs.getReprice())) {
						tvCommission.setText(String.format(getResources().getString(R.string.info_mycollection_reprice), hs.getReprice()));
					} else {
						tvCommission.setText(String.format(getResources().getString(R.string.info_mycollection_reprice), hd.getReprice()));
					}

				} else {
					showToastMsg(R.string.error_housedetail_failed);
				}
			}
		}.execute();

		// The favorite state is fetched only when both login info and user info exist. Otherwise
		// houseid and uid stay unset and the button keeps its normal icon.
		if (mApplication.getLoginInfo() != null && mApplication.getUserInfo() != null) {
			houseid = hs.getId() + "";
			uid = mApplication.getLoginInfo().getId();
			getCollectionInfo();
		}
	}

	@Override
	public void onDestroyView() {
		// The gallery goes with the view; initData starts auto-play again on the next view, so
		// a left-over chain would move the gallery twice per interval.
		imageChangeHandler.removeMessages(CHANGE_IMG);
		super.onDestroyView();
	}

	@Override
	protected void initViewListener() {
		btnAppointment.setOnClickListener(this);
		btnHousePurchase.setOnClickListener(this);
		btnRecommendHouse.setOnClickListener(this);
		rlyViewDetail.setOnClickListener(this);
		rlyViewMap.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The map and info pages open without login. The favorite button and the three action
		// buttons need both login and user info, and otherwise open the login page.
		if (v.getId() == rlyViewMap.getId()) {
			// The map page gets the street as currently displayed, taken from the view rather than
			// from the detail record.
			String buildingAddress = tvBuildingAddress.getText().toString();
			Bundle bundle = new Bundle();
			bundle.putString("address", buildingAddress);
			bundle.putString("city", hs.getCity());
			Fragment fragment = new MapActivity();
			startChildFragment(fragment, bundle, containerViewId);
		} else if(v.getId() == rlyViewDetail.getId()) {
			Fragment fragment = new BuildingInfoActivity();
			Bundle bundle = new Bundle();
			bundle.putSerializable("houseSummary", hs);
			startChildFragment(fragment, bundle, containerViewId);
		} else if(v.getId() == btnRight.getId()){
			if (mApplication.getLoginInfo() != null && mApplication.getUserInfo() != null) {
				// isColl picks the call: a current favorite is cancelled, and anything else is
				// added.
				if (isColl) {
					cancelCollection();
				} else {
					addCollection();
				}
			} else {
				Fragment fragment = new LoginActivity();
				startChildFragment(fragment, containerViewId);
			}
		} else if (mApplication.getLoginInfo() != null && mApplication.getUserInfo() != null) {
			if (v.getId() == btnHousePurchase.getId()) {
				Fragment fragment = new HousePurchaseActivity();
				Bundle bundle = new Bundle();
				bundle.putSerializable("houseSummary", hs);
				startChildFragment(fragment, bundle, containerViewId);
			} else if (v.getId() == btnAppointment.getId()) {
				Fragment fragment = new AppointmentActivity();
				Bundle bundle = new Bundle();
				bundle.putSerializable("houseSummary", hs);
				startChildFragment(fragment, bundle, containerViewId);
			} else if (v.getId() == btnRecommendHouse.getId()) {
				Fragment fragment = new RecommendHouseActivity();
				Bundle bundle = new Bundle();
				bundle.putSerializable("houseSummary", hs);
				startChildFragment(fragment, bundle, containerViewId);
			} 
		} else {
			Fragment fragment = new LoginActivity();
			startChildFragment(fragment, containerViewId);
		}
	}

	/***
	 * 加载收藏楼盘接口
	 */
	public void getCollectionInfo() {
		new BaseHttpAsyncTask<Void, Void, CollectionStateResult>(this, false) {
			@Override
			protected CollectionStateResult run(Void... params) {
				return HttpRequestUtil.getInstance().getCollState(houseid, uid);
			}

			@Override
			protected void finallyRun() {
			}

			@Override
			protected void onCompleteTask(CollectionStateResult result) {
				// Iscollect "1" sets the favorite state and "0" clears it. Any other value, or a
				// failed reply, leaves isColl and the icon unchanged.
				if (result.getRescode() == 1) {
					if ("1".equals(result.getIscollect())) {
						btnRight.setBackgroundResource(R.drawable.btn_coll_pressed);
						isColl = true;
					} else if ("0".equals(result.getIscollect())) {
						btnRight.setBackgroundResource(R.drawable.btn_coll_normal);
						isColl = false;
					}
				}
			}
		}.execute();
	}

	/***
	 * 添加收藏楼盘接口
	 */
	public void addCollection() {
		new BaseHttpAsyncTask<Void, Void, BaseResult>(this, false) {
			@Override
			protected BaseResult run(Void... params) {
				// 打开等待Dialog
				Message message = dialogHandler.obtainMessage();
				message.what = MSG_OPEN_DIALOG;
				dialogHandler.sendMessage(message);
				return HttpRequestUtil.getInstance().addCollection(houseid, uid);
			}

			@Override
			protected void onCompleteTask(BaseResult result) {
				// Only a success reply marks the project as a favorite; a failure keeps the old
				// state and icon.
				if (result.getRescode() == 1) {
					btnRight.setBackgroundResource(R.drawable.btn_coll_pressed);
					isColl = true;
				}
			}

			@Override
			protected void finallyRun() {
				// 关闭等待Dialog
				dialogHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
			}

		}.execute();
	}

	/***
	 * 删除收藏楼盘接口
	 */
	public void cancelCollection() {
		new BaseHttpAsyncTask<Void, Void, BaseResult>(this, false) {
			@Override
			protected BaseResult run(Void... params) {
				// 打开等待Dialog
				Message message = dialogHandler.obtainMessage();
				message.what = MSG_OPEN_DIALOG;
				dialogHandler.sendMessage(message);
				return HttpRequestUtil.getInstance().cancelCollection(houseid, uid);
			}

			@Override
			protected void onCompleteTask(BaseResult result) {
				// Only a success reply clears the favorite state; a failure keeps the old state
				// and icon.
				if (result.getRescode() == 1) {
					btnRight.setBackgroundResource(R.drawable.btn_coll_normal);
					isColl = false;
				}
			}

			@Override
			protected void finallyRun() {
				// 关闭等待Dialog
				dialogHandler.sendEmptyMessage(MSG_CLOSE_DIALOG);
			}

		}.execute();
	}

	/**
	 * 保存图片
	 * 
	 * @param pic
	 */
	public Intent saveHouseImg(final String url, final String pic) {
		// The returned intent is the same object the task fills in once the download ends, so its
		// extras appear only after that.
		final Intent intent = new Intent(Intent.ACTION_SEND);
		new BaseHttpAsyncTask<Void, Void, Intent>(this, false) {

			@Override
			protected Intent run(Void... params) {
				File file = new File(IMAGE_FILE_LOCATION);
				FileOutputStream fos;
				try {
					file.createNewFile();
					fos = new FileOutputStream(file);
					URL mImage = new URL(pic);
					InputStream is = mImage.openStream();
					// Copies the image one byte at a time until read() returns -1 at the end of
					// the stream.
					int data = is.read();
					while (data != -1) {
						fos.write(data);
						data = is.read();
					}
					is.close();
					fos.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				} catch (MalformedURLException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}

				// The file URI, the subject, the page URL as text and the new-task flag make up
				// the share payload.
				Uri uri = Uri.fromFile(file);
				Log.d("URI...", "" + uri);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, url);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return intent;
			}

			@Override
			protected void onCompleteTask(Intent result) {
				// 关闭Dialog
				Message message = dialogHandler.obtainMessage();
				message.what = MSG_CLOSE_DIALOG;
				dialogHandler.sendMessage(message);
				startActivity(Intent.createChooser(intent, "分享房源信息"));
			}
		}.execute();

		return intent;
	}
}
