/*
 * Opens SettingActivity from a dialog on the video detail page, then dismisses that dialog.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.personal.SettingActivity;

class VideoDetailSettingListener implements View.OnClickListener {

	final VideoDetailActivity activity;
	final AlertDialog dialog;

	VideoDetailSettingListener(VideoDetailActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The intent is built with the application context, while startActivity is still called on
		// the activity itself.
		Intent intent = new Intent(activity.getApplicationContext(),
				SettingActivity.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}

}
