/*
 * Opens VerifyEmailActivity with whatever address is typed in the email field, passed as the
 * "emails" extra.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;

class RetrievePasswordSendListener implements
		View.OnClickListener {
	final RetrievePasswordActivity activity;

	RetrievePasswordSendListener(RetrievePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		// The event is logged ahead of the throttle check, so every tap is counted; only taps that
		// pass isCanClick open the screen.
		MobclickAgent.onEvent(activity,"retrieve_password_email_send");
		if (Utils.isCanClick("retrieve_password_email_send")) {
			String mail = activity.emailInput.getText()
					.toString();
			Intent intent = new Intent(
					activity,
					VerifyEmailActivity.class);
			intent.putExtra("emails", mail);
			activity.startActivity(intent);
		}
	}
}
