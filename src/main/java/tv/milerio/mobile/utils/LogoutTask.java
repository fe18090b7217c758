package tv.milerio.mobile.utils;

import com.umeng.message.PushAgent;
import com.umeng.message.proguard.I;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;

final class LogoutTask implements Runnable{

	// The user logging out, taken when the logout starts: exitLogin clears the current user right
	// after starting this task on its own thread.
	private final UserInfo user = UserManager.getInstance().getCurUser();

	@Override
	public void run() {
		PushAgent mPushAgent = PushAgent.getInstance(UserManager.getInstance().getContext());
		try {
			// The alias is the current user's id as a string, with alias type "MileRio". Both
			// failure kinds are only printed, so logout carries on.
			mPushAgent.removeAlias(""+user.userId, "MileRio");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (I.e e) {
			e.printStackTrace();
		}

	}

}
