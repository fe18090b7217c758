/*
 * Calls reTry on VideoDetailActivity each time the bound view is clicked, with no throttle.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class VideoDetailRetryListener implements
		View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailRetryListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.reTry();
	}
}
