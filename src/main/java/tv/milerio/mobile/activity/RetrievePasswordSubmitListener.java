/*
 * Checks the email typed into RetrievePasswordActivity and, if it passes, requests a password
 * reset through UserModel and switches the page to its second state.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.utils.Utils;

class RetrievePasswordSubmitListener implements
		View.OnClickListener {
	final RetrievePasswordActivity activity;

	RetrievePasswordSubmitListener(RetrievePasswordActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(activity,"findPWDEmail");
		// 防止用户重复点击
		if (Utils.isCanClick("confirm") == false) {
			return;
		}
		// 验证用户电子邮箱
		String emails = activity.emailInput.getText().toString();
		// The checks run in this order: empty address, bad pattern, no network. The first failure
		// shows its toast, and no request is sent.
		if (emails == null || emails.equals("")) {
			Toast.makeText(activity,
					activity.getString(R.string.emailnotempty),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isValidEmailPattern(emails) == false) {
			Toast.makeText(activity,
					activity.getString(R.string.email_format_error),
					Toast.LENGTH_SHORT).show();
		} else if (Utils.isNetWorkAvailable() == false) {
			Toast.makeText(activity,
					activity.getString(R.string.networkisnotavaliable),
					Toast.LENGTH_SHORT).show();
		} else {
			// The activity is registered with EventBus2 before the request starts. stateOneView is
			// hidden and stateTwoView shown right away, without waiting for a reply.
			EventBus2.register(activity);
			BizModelManager.getInstance().getBizModel(UserModel.class)
					.forgetPassword(emails);
			activity.stateOneView.setVisibility(View.GONE);
			activity.stateTwoView.setVisibility(View.VISIBLE);
		}
	}
}
