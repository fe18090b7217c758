/*
 * Registers the given user id as a push alias with the Umeng PushAgent and logs whether it
 * succeeded.
 */
package tv.milerio.mobile.activity;

import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.proguard.I;

import org.json.JSONException;

class SplashPushAliasTask implements Runnable {
	final SplashActivity activity;
	final int userId;

	SplashPushAliasTask(SplashActivity activity, int userId) {
		super();
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		PushAgent pushAgent = PushAgent.getInstance(activity);
		try {
			// The int id becomes a string by concatenation; any caught exception is printed and
			// the task ends.
			boolean success = pushAgent.addAlias("" + userId, "MileRio");
			Log.i("GC", success + "");
		} catch (I.e e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
