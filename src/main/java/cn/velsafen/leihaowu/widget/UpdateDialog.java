/*
 * A download-progress dialog whose progress bar, text and cancel button are looked up in onCreate
 * from dialog_updateapp. The progress setters do nothing until onCreate has run, while
 * setNegativeButton must be called after it.
 */
package cn.velsafen.leihaowu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.velsafen.leihaowu.R;

public class UpdateDialog extends Dialog {
	private ProgressBar pbUpdate;
	private AutoScaleTextView tvProgressInfo;
	private Button btnCancel;

	public UpdateDialog(Context context) {
		super(context);
	}

	protected UpdateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_updateapp);
		pbUpdate = (ProgressBar) this.findViewById(R.id.pb_download);
		tvProgressInfo = (AutoScaleTextView) this
				.findViewById(R.id.tv_progressinfo);
		btnCancel = (Button) this.findViewById(R.id.btn_cancel);
	}

	/**
	 * The null check turns calls made before onCreate into no-ops, so those values are lost rather
	 * than queued.
	 */
	public void setProgress(int progress) {
		if (pbUpdate != null) {
			pbUpdate.setProgress(progress);
		}
	}

	public void setProgressInfo(String progressInfo) {
		if (tvProgressInfo != null) {
			tvProgressInfo.setText(progressInfo);
		}
	}

	public void setMax(int max) {
		if (pbUpdate != null) {
			pbUpdate.setMax(max);
		}
	}

	/**
	 * btnCancel is used without a null check, so this throws if called before onCreate; the
	 * listener receives this dialog and the button's view id as its which argument.
	 */
	public void setNegativeButton(String cancel,
			final DialogInterface.OnClickListener listener) {
		btnCancel.setText(cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClick(UpdateDialog.this, v.getId());
			}
		});
	}
}
