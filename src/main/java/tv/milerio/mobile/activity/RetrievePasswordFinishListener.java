/*
 * Finishes RetrievePasswordActivity on click, with the same effect as
 * RetrievePasswordBackListener.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class RetrievePasswordFinishListener implements
		View.OnClickListener {
	final RetrievePasswordActivity activity;

	RetrievePasswordFinishListener(RetrievePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
