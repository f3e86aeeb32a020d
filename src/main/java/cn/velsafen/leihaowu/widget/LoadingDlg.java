/*
 * Shows an indeterminate progress dialog with no title or message; the caller dismisses the
 * returned Dialog.
 */
package cn.velsafen.leihaowu.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request runs.
 */
public class LoadingDlg {

	public static Dialog show(Context context) {
		return ProgressDialog.show(context, null, null, true);
	}
}
