/*
 * Routes a click to onBackPressed rather than finish(), so any back handling the activity
 * overrides still runs.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class VideoDetailBackListener implements View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailBackListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
