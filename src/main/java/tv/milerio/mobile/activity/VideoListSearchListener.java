/*
 * Opens SearchActivity from the video list; taps rejected by the "iv_search" throttle in
 * Utils.isCanClick are dropped without feedback.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class VideoListSearchListener implements View.OnClickListener {
	final VideoListActivity activity;

	VideoListSearchListener(VideoListActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		if (Utils.isCanClick("iv_search") == false) {
			return;
		}
		Intent intent = new Intent(activity, SearchActivity.class);
		activity.startActivity(intent);
	}
}
