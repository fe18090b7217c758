/*
 * Closes VideoListActivity when clicked, with no checks before calling finish().
 */
package tv.milerio.mobile.activity;

import android.view.View;

class VideoListFinishListener implements View.OnClickListener {
	final VideoListActivity activity;

	VideoListFinishListener(VideoListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
