/*
 * Closes the AlertDialog passed at construction when the bound view is clicked, and leaves the
 * activity as it is.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.view.View;

class VideoDetailDialogDismissListener implements
		View.OnClickListener {
	final VideoDetailActivity activity;
	final AlertDialog dialog;

	VideoDetailDialogDismissListener(VideoDetailActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
