/*
 * Opens the registration screen from the login screen. The "register" analytics event is sent for
 * every tap, before the throttle decides whether the tap counts.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;

class RegisterClickListener implements View.OnClickListener{
    final LoginActivity activity;

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "register");
        if (Utils.isCanClick("register")) {
            Intent intent = new Intent(activity.getApplication(), RegisterActivity.class);
            activity.startActivity(intent);
        }
    }
}
