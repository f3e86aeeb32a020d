/*
 * The order of calls is fixed by AsyncTask: onPreExecute runs on the UI thread, then
 * doInBackground calls run on a worker thread, then onPostExecute or onCancelled runs back on the
 * UI thread. Either ending dismisses the dialog and calls finallyRun, so a subclass can put its
 * cleanup there.
 */
package cn.velsafen.leihaowu.async;

import android.app.Dialog;
import android.os.AsyncTask;

import cn.velsafen.leihaowu.R;
import cn.velsafen.leihaowu.activity.BaseActivity;
import cn.velsafen.leihaowu.util.LogUtil;
import cn.velsafen.leihaowu.util.Util;
import cn.velsafen.leihaowu.widget.LoadingDlg;

/**
 * The fragment twin of BaseTabHttpAsyncTask: a network check, an optional loading dialog and a
 * failure toast around AsyncTask. Subclasses put the work in run and handle a non-null result in
 * onCompleteTask.
 */
public abstract class BaseHttpAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected BaseActivity mActivity;
	/**
	 * The loading dialog is shown unless the two-argument constructor turns it off.
	 */
	private boolean showDlg = true;
	protected Dialog mLoadingDlg;
	/**
	 * Written on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
	 * runs afterwards.
	 */
	protected Throwable throwable;

	public BaseHttpAsyncTask(BaseActivity activity) {
		mActivity = activity;
	}

	public BaseHttpAsyncTask(BaseActivity activity, boolean showDlg) {
		mActivity = activity;
		this.showDlg = showDlg;
	}

	@Override
	protected final void onPreExecute() {
		// With no network, cancel(true) means run never executes; onCancelled then calls finallyRun.
		if (!Util.isNetworkConnected(mActivity.getActivity())) {
			mActivity.showToastMsg(R.string.network_unaccess);
			cancel(true);
		} else if (showDlg) {
			// The dialog is shown only when the network check passes, so a cancelled task has none
			// to close.
			mLoadingDlg = LoadingDlg.show(mActivity.getActivity());
		}
	}

	protected abstract void onCompleteTask(Result result);

	protected abstract Result run(Params... params);

	/**
	 * Called after either outcome and after cancellation; does nothing by default.
	 */
	protected void finallyRun() {
	}

	@Override
	protected final void onPostExecute(Result result) {
		// The dialog is closed first, so the toast or the result handling appears without it.
		dismissDlg();
		// A thrown exception and a null result both count as failure.
		if (throwable != null || result == null) {
			mActivity.showToastMsg(R.string.exception_msg);
		} else {
			onCompleteTask(result);
		}
		finallyRun();
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			// Any exception is caught, kept in throwable and logged, and null is returned; the
			// failure toast then comes from onPostExecute.
			return run(params);
		} catch (Exception e) {
			e.printStackTrace();
			throwable = e;
			LogUtil.e(e.getMessage());
			return null;
		}
	}

	@Override
	protected void onCancelled() {
		dismissDlg();
		finallyRun();
	}

	private void dismissDlg() {
		// The dialog is null when showDlg was false or the network check failed.
		if (mLoadingDlg != null && mLoadingDlg.isShowing())
			mLoadingDlg.dismiss();
	}
}
