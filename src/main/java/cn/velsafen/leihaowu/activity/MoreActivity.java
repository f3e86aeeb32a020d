/*
 * Builds a menu screen whose buttons open child fragments, start system activities or run
 * background requests. initView must run before any click, because it creates the exit
 * confirmation dialog and the download progress dialog that onClick and the handler reuse.
 * initViewListener sends every button to onClick, which picks the action by comparing view ids.
 * The version check fetches version info and compares its code with the installed one. If the user
 * agrees, a FileDownloader reports progress through the shared handler into downloadDlg and hands
 * the finished file to the package installer.
 */
package cn.velsafen.leihaowu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.annotation.ContentView;
import cn.velsafen.leihaowu.annotation.TitleId;
import cn.velsafen.leihaowu.annotation.ViewById;
import cn.velsafen.leihaowu.async.BaseHttpAsyncTask;
import cn.velsafen.leihaowu.model.VersionInfo;
import cn.velsafen.leihaowu.msg.SmsResult;
import cn.velsafen.leihaowu.msg.VersionUpdateResult;
import cn.velsafen.leihaowu.util.FileDownloader;
import cn.velsafen.leihaowu.util.HttpRequestUtil;
import cn.velsafen.leihaowu.util.StringUtil;
import cn.velsafen.leihaowu.util.Util;
import cn.velsafen.leihaowu.widget.UpdateDialog;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.File;

@ContentView(R.layout.activity_more)
@TitleId(R.string.more)
public class MoreActivity extends BaseActivity implements View.OnClickListener{
	@ViewById(R.id.btn_back)
	private ImageView myBack;
	@ViewById(R.id.btn_feedback)
	private Button btnFeedBack;
	@ViewById(R.id.btn_aboutus)
	private Button btnAboutus;
	@ViewById(R.id.btn_call)
	private Button btnCall;
	@ViewById(R.id.btn_exit)
	private Button btnExit;
	@ViewById(R.id.btn_clearcache)
	private Button btnClearCache;
	@ViewById(R.id.btn_version_update)
	private Button btnVersionUpdate;
	@ViewById(R.id.btn_recommendflowsheet)
	private Button btnRecommendFlowsheet;
	@ViewById(R.id.btn_onlineconsult)
	private Button btnOnlineConsult;
	@ViewById(R.id.btn_friendshare)
	private Button btnShareFriend;
	/**
	 * Built once in initView and shown each time the exit button is tapped, so it exists only
	 * after initView has run.
	 */
	private AlertDialog exitDialog;
	/**
	 * Created once in initView and reused for every download; init, finished and the handler all
	 * update or close this same instance.
	 */
	private UpdateDialog downloadDlg;// 下载dialog
	/**
	 * Holds the downloader from the latest update confirmation so the cancel button attached in
	 * the handler can stop it; each confirmation replaces it.
	 */
	private FileDownloader downloader;

	@Override
	protected void initView() {
		myBack.setVisibility(View.GONE);
		downloadDlg = new UpdateDialog(getActivity());
		downloadDlg.setTitle("下载");
		// Not cancelable, so the back key does not close the progress dialog; only finished or the
		// cancel button set in the handler closes it.
		downloadDlg.setCancelable(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.isExit_dlg_title));
		builder.setMessage(getResources().getString(R.string.isExit));
		builder.setCancelable(true);

		builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which){
				    // Confirming clears both the login and the user info held by the application
				    // before the login fragment opens, so screens that test them for null treat
				    // the user as logged out.
				    mApplication.setLoginInfo(null);
				    mApplication.setUserInfo(null);
				    Fragment fragment = new LoginActivity();
					startChildFragment(fragment, containerViewId);
			 }
		});

		builder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});

		exitDialog = builder.create();
		// The gravity and animation are applied to the created dialog's window, so they hold every
		// time exitDialog is shown later.
		Window window = exitDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_style);
	}

	@Override
	protected void initViewListener() {
		btnFeedBack.setOnClickListener(this);
		btnAboutus.setOnClickListener(this);
		btnCall.setOnClickListener(this);
		btnVersionUpdate.setOnClickListener(this);
		btnRecommendFlowsheet.setOnClickListener(this);
		btnOnlineConsult.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnClearCache.setOnClickListener(this);
		btnShareFriend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// An if chain compares the clicked view's id with each button's id; an id with no matching
		// branch does nothing.
		if(v.getId()==btnFeedBack.getId()){
			Fragment fragment = new FeedBackActivity();
			startChildFragment(fragment, containerViewId);
		}else if(v.getId()==btnShareFriend.getId()){
			// Runs getSmsContent off the UI thread. Only a rescode of 1 opens the SMS composer
			// with the returned text; any other code shows the server message as a toast, and
			// nothing at all when that message is empty.
			new BaseHttpAsyncTask<Void,Void,SmsResult>(this){
				@Override
				protected SmsResult run(Void... params) {
					return HttpRequestUtil.getInstance().getSmsContent();
				}

				protected void onCompleteTask(SmsResult result) {
					if(result.getRescode()==1){
						sendSMS(result.getSmsContent());
					}else {
						if(!StringUtil.isEmpty(result.getMsg()))
							showToastMsg(result.getMsg());
					}
				}
			}.execute();
		}else if(v.getId()==btnRecommendFlowsheet.getId()){
			Fragment fragment = new RecommendFlowsheetActivity();
			startChildFragment(fragment, containerViewId);
		}else if(v.getId()==btnOnlineConsult.getId()){
			Fragment fragment = new OnlineConsultActivity();
			startChildFragment(fragment, containerViewId);
		}else if(v.getId()==btnAboutus.getId()){
			Fragment fragment = new AboutUsActivity();
			startChildFragment(fragment, containerViewId);
		}else if(v.getId()==btnCall.getId()){
			// ACTION_DIAL opens the dialer with the service number after the "tel:" prefix filled
			// in, without placing the call.
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_DIAL);
			Uri uri = Uri.parse("tel:" + getResources().getString(R.string.service_phonenum));
			callIntent.setData(uri);
			startActivity(callIntent);
		}else if(v.getId()==btnExit.getId()){
			exitDialog.show();
		}else if(v.getId()==btnClearCache.getId()){
			// Clears the image cache UrlImageViewHelper keeps for this context, then confirms with
			// a toast.
			UrlImageViewHelper.cleanup(getActivity());
			showToastMsg("已经清除缓存");
		}else if(v.getId()==btnVersionUpdate.getId()){
			new BaseHttpAsyncTask<Void,Void,VersionUpdateResult>(this){
				@Override
				protected VersionUpdateResult run(Void... params) {
					return HttpRequestUtil.getInstance().getVersionInfo();
				}

				@Override
				protected void onCompleteTask(
						VersionUpdateResult result) {
					// Only rescode 1 goes on to compare versions; any other code shows the server
					// message, or the generic failure text when that message is empty.
					if(result.getRescode()==1){
						final VersionInfo vi = result.getVersionInfo();
						// The try covers parsing the version code and building the dialog, so a
						// non-numeric code such as "1.2" or a null VersionInfo ends in the failure
						// toast instead of a crash.
						try{
							int	newVersionCode = Integer.parseInt(vi.getVersionCode());
							if(isUpdate(newVersionCode)){
								AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
								builder.setTitle("更新版本");
								builder.setMessage("发现新版本："+vi.getVersionDesc());
								builder.setPositiveButton("更新",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// The downloader is created only after the user confirms,
										// and it gets the shared handler, which receives its
										// progress and timeout messages.
										downloader = new FileDownloader(5,vi.getFilePath(),null,null,getActivity(), handler) {

											// Resets the dialog to 0 out of 100 before showing it,
											// so a second download does not start from the
											// previous percentage.
											public void init() {
												if (downloadDlg != null) {
													downloadDlg.setMax(100);
													downloadDlg.setProgress(0);
													downloadDlg.setProgressInfo("已下载：0%");
												}
												downloadDlg.show();
											}

											// On completion the dialog closes and the file is
											// passed to an activity that handles the APK MIME
											// type.
											public void finished(File downloadFile) {
												if (downloadDlg != null) {
													downloadDlg.dismiss();
												}
												Intent installIntent = new Intent(
														Intent.ACTION_VIEW);
												installIntent.setDataAndType(Uri
														.fromFile(downloadFile),
														"application/vnd.android.package-archive"); // 设置应用程序类型
												startActivity(installIntent);
											}
										};
										downloader.startDownload();
									}
								});
								builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							} else{
								showToastMsg("当前已经是最新版本");
							}
						}
						catch (Exception e) {
							showToastMsg(R.string.error_getversioninfo_failed);
						}
					} else {
						if (StringUtil.isEmpty(result.getMsg())) {
							showToastMsg(R.string.error_getversioninfo_failed);
						} else {
							showToastMsg(result.getMsg());
						}
					}

				}
			}.execute();
		}
	}

	/**
	 * Receives messages from the FileDownloader. EXCEPTION_TIME_OUT shows a timeout toast; any
	 * other message counts as progress, with arg1 the total size and arg2 the amount downloaded so
	 * far.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == FileDownloader.EXCEPTION_TIME_OUT) {
				Toast.makeText(getActivity(), "下载超时", Toast.LENGTH_SHORT).show();
			} else {
				int fileSize = msg.arg1;
				int downloadedSize = msg.arg2;
				if (downloadDlg != null) {
					// Example: arg1 2000 and arg2 500 give 500*1.0/2000 = 0.25, times 100 = 25,
					// shown as 25%. The 1.0 forces floating division, so the ratio is not cut to 0
					// before it is scaled.
					int progress = (int) ((downloadedSize * 1.0 / fileSize) * 100.0);
					downloadDlg.setProgress(progress);
					downloadDlg.setProgressInfo("已下载：" + progress + "%");
				}
				// The cancel button is attached again on every progress message; tapping it closes
				// the dialog and cancels the current downloader if there is one.
				downloadDlg.setNegativeButton("取	消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								if (downloader != null) {
									downloader.cancel();
								}
							}
						});
			}
		}
	};

	/**判断当前版本是否需要更新
	 */
	private boolean isUpdate(int newVersionCode){
		// Only a strictly greater server code counts: 12 against an installed 11 returns true,
		// while 11 against 11 returns false and leads to the already-latest toast.
		int	currVersionCode = Util.getAppVersionCode(getActivity());
				if (newVersionCode > currVersionCode) {
					return true;
				}
		return false;
	}

    private void sendSMS(String smsBody) {
	    // 跳转到短信页面，并填充好信息
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
      	intent.putExtra("sms_body", smsBody);
        startActivity(intent);
     }
}
