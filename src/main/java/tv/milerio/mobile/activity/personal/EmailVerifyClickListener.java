/*
 * Logs an analytics event, then opens EmailVerificationedActivity, telling it through
 * intent_key_status which state to show; nothing opens when no user is loaded.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class EmailVerifyClickListener implements View.OnClickListener {
	final InformationActivity activity;

	EmailVerifyClickListener(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "verifyEmail_inEditView");
		if (activity.user != null) {
			Intent intent = new Intent(activity,
					EmailVerificationedActivity.class);
			// actived == 1 maps to status 0; any other value maps to status 1.
			if (activity.user.actived == 1) {
				intent.putExtra("intent_key_status", 0);
			} else {
				intent.putExtra("intent_key_status", 1);
			}

			activity.startActivity(intent);
		}
	}
}
