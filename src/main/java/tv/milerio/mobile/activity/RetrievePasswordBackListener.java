/*
 * Closes RetrievePasswordActivity on click, so the previous screen on the back stack shows again.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class RetrievePasswordBackListener implements
		View.OnClickListener {
	final RetrievePasswordActivity activity;

	RetrievePasswordBackListener(RetrievePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
