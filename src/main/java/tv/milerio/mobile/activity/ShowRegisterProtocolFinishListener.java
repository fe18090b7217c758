/*
 * Closes ShowRegisterProtocolActivity when its view is clicked; the only state is the activity
 * reference given at construction.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class ShowRegisterProtocolFinishListener implements
		View.OnClickListener {
	final ShowRegisterProtocolActivity activity;

	ShowRegisterProtocolFinishListener(
			ShowRegisterProtocolActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
