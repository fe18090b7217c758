/*
 * Opens LoginActivity from the video detail page; taps are throttled with the same "favorite" key
 * that VideoDetailFavoriteListener uses.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class VideoDetailLoginListener implements View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailLoginListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		if (Utils.isCanClick("favorite") == false) {
			return;
		}
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
