/*
 * Closes VerifyEmailActivity when its view is clicked; no checks run before finish().
 */
package tv.milerio.mobile.activity;

import android.view.View;

class VerifyEmailFinishListener implements View.OnClickListener {
	final VerifyEmailActivity activity;

	VerifyEmailFinishListener(VerifyEmailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
