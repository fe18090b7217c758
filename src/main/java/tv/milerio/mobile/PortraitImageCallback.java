/*
 * Hides the activity's progress bar when ImageLoader reports that the bitmap was set, which it
 * does after applying every shape.
 */
package tv.milerio.mobile;

import android.view.View;

import tv.milerio.mobile.cache.ImageLoader.ImageCallback;

class PortraitImageCallback implements ImageCallback {
	final ShowUserPortraitActivity activity;

	PortraitImageCallback(ShowUserPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageCallBack() {
		activity.progressBar.setVisibility(View.GONE);
	}
}
