/*
 * Lets the user play over a non-Wi-Fi network: it saves that choice in UserManager, hides the
 * Wi-Fi prompt, then calls reTry on the activity.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.framework.utils.UserManager;

class VideoDetailNetworkAllowListener implements View.OnClickListener {
	final VideoDetailActivity activity;

	VideoDetailNetworkAllowListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserManager.getInstance().setAllowPlayWithOutWiFi(true);
		activity.wifiPromptParent.setVisibility(View.GONE);
		activity.reTry();
	}
}
