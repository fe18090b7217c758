/*
 * Finishes the given portrait activity when the picture it is attached to is tapped, closing the
 * full-size view.
 */
package tv.milerio.mobile;

import android.view.View;

class PortraitClickListener implements View.OnClickListener {
	final ShowUserPortraitActivity activity;

	PortraitClickListener(ShowUserPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
