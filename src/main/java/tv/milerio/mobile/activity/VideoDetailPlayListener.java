/*
 * Forwards a click to the video view's own onClick, but only when a current video is set.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class VideoDetailPlayListener implements
		View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailPlayListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentVideoInfo.get() != null) {
			activity.videoView.onClick();
		}
	}
}
