/*
 * Runnable that hands screen orientation back to the sensor, so device rotation picks portrait or
 * landscape.
 */
package tv.milerio.mobile.activity;

import android.content.pm.ActivityInfo;

class VideoDetailOrientationTask implements Runnable {
	final VideoDetailActivity activity;

	VideoDetailOrientationTask(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
