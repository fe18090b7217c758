/*
 * Timer task that leaves the splash screen: it starts MainActivity with the splash's
 * gameStatusFlag as the "gameappstatus" extra, then finishes SplashActivity.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;

import java.util.TimerTask;

class SplashMainTask extends TimerTask {
	final SplashActivity activity;

	SplashMainTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("gameappstatus", activity.gameStatusFlag);
		activity.startActivity(intent);
		activity.finish();
	}
}
