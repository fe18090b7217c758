/*
 * Sends the newly registered user to VerifyEmailActivity, passing the current user's email as the
 * "emails" extra.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.utils.Utils;

/*

前去验证邮箱

把当前用户的emails传值到验证页;

 */
class RegisterSuccVerifyEmailListener implements
		View.OnClickListener {
	final RegisterSuccActivity activity;

	RegisterSuccVerifyEmailListener(RegisterSuccActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		// The analytics event is logged before the click throttle, so repeated taps are counted
		// even when no screen opens.
		MobclickAgent.onEvent(activity,"verifyEmail_afterRegister");
		if (Utils.isCanClick("checkEmail")) {
			UserInfo us = UserManager.getInstance().getCurUser();
			Intent intent = new Intent(activity,VerifyEmailActivity.class);
			intent.putExtra("emails", us.email);
			activity.startActivity(intent);
		}
	}
}
