/*
 * Dialog button handler that finishes VerifyEmailActivity whichever button was pressed, since the
 * which argument is ignored.
 */
package tv.milerio.mobile.activity;

import android.content.DialogInterface;

class VerifyEmailDialogListener implements DialogInterface.OnClickListener {
	final VerifyEmailActivity activity;

	VerifyEmailDialogListener(VerifyEmailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
