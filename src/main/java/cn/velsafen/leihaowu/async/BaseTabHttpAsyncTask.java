/*
 * Base AsyncTask in which subclasses put background work in run and handle a good result in
 * onCompleteTask, which runs on the UI thread. Before the task runs, onPreExecute checks the
 * network: offline it shows a toast and cancels, otherwise it may show a loading dialog and then
 * calls preRun. Any Exception from run is caught and stored in throwable. When the task ends,
 * onPostExecute or onCancelled closes the dialog and calls finallyRun, and isSuccess reports
 * whether onCompleteTask ran.
 */
package cn.velsafen.leihaowu.async;

import android.app.Dialog;
import android.os.AsyncTask;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.activity.BaseTabActivity;
import cn.velsafen.leihaowu.application.MyApplication;
import cn.velsafen.leihaowu.util.LogUtil;
import cn.velsafen.leihaowu.util.Util;
import cn.velsafen.leihaowu.widget.LoadingDlg;

public abstract class BaseTabHttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected BaseTabActivity mActivity;
	protected MyApplication app;
	private boolean showDlg = true;
	protected Dialog mLoadingDlg;
	private boolean onPostExecuted = false;
	private boolean onPreExecuted = false;
	protected Throwable throwable;
	private boolean success;
	private boolean showTip = true;
	
	public BaseTabHttpAsyncTask(BaseTabActivity activity) {
		super();
		mActivity = activity;
		app = (MyApplication) activity.getApplication();
	}
	
	public BaseTabHttpAsyncTask(BaseTabActivity activity, boolean showDlg) {
		super();
		mActivity = activity;
		app = (MyApplication) activity.getApplication();
		this.showDlg = showDlg;
	}
	
	public BaseTabHttpAsyncTask(BaseTabActivity activity, boolean showDlg, boolean showTip) {
		super();
		mActivity = activity;
		app = (MyApplication) activity.getApplication();
		this.showDlg = showDlg;
		this.showTip = showTip;
	}

	protected void preRun() {
		
	}
	
	@Override
	protected final void onPreExecute() {
		// The flag makes the body run only once per task, even if this method is called again.
		if(!onPreExecuted) {
			this.success = false;
			onPreExecuted = true;
			super.onPreExecute();
			if(!Util.isNetworkConnected(app.getApplicationContext())) {
				mActivity.showToastMsg(R.string.network_unaccess);
				// Cancelling here means onCancelled, not onPostExecute, ends the task.
				cancel(true);
			} else {
				if(showDlg)
					mLoadingDlg = LoadingDlg.show(mActivity);
				preRun();
			}
		}
	}
	
	protected abstract void onCompleteTask(Result result);
	
	protected abstract Result run(Params... params);
	
	protected void finallyRun() {
		
	}
	
	@Override
	protected final void onPostExecute(Result result) {
		if(!onPostExecuted) {
			onPostExecuted = true;
			dismissDlg();
			// A null result counts as a failure even when nothing was thrown, so run must return
			// non-null for onCompleteTask to be called.
			if(throwable != null || result == null) {	// 请求失败
				if(showTip)
					mActivity.showToastMsg(R.string.exception_msg);
			} else {	// 请求成功
				onCompleteTask(result);
				this.success = true;
			}
			finallyRun();
		}
	}
	
	@Override
	protected final Result doInBackground(Params... params) {
		Result result = null;
		try {
			result = run(params);
		} catch (Exception e) {
			e.printStackTrace();
			this.throwable = e;
			LogUtil.e(e.getMessage());
		}
		return result;
	}

	public boolean isSuccess() {
		return success;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Cancellation closes the dialog and runs finallyRun, and success stays false.
		dismissDlg();
		finallyRun();
	}

	private void dismissDlg() {
		if(mLoadingDlg != null && mLoadingDlg.isShowing())
			mLoadingDlg.dismiss();
	}
	
	
}
