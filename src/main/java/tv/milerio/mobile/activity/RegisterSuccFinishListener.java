/*
 * Closes RegisterSuccActivity when the bound view is clicked; the only state kept is the activity
 * reference.
 */
package tv.milerio.mobile.activity;

import android.view.View;

/*

关闭当前页;

 */
class RegisterSuccFinishListener implements
		View.OnClickListener {
	final RegisterSuccActivity activity;

	RegisterSuccFinishListener(RegisterSuccActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
