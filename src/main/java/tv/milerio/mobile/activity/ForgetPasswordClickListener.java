/*
 * Opens the password retrieval screen and passes the current login name text under the extra
 * "emails_edit", so the address need not be typed again. The analytics event is sent before the
 * throttle check, so throttled taps are counted too.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;

class ForgetPasswordClickListener implements View.OnClickListener{
    final LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getApplicationContext(), "findPWD");
        if (Utils.isCanClick("forget_password")) {
            String email = activity.loginNameInput.getText().toString();
            Intent intent = new Intent(activity.getApplication(), RetrievePasswordActivity.class);
            intent.putExtra("emails_edit", email);
            activity.startActivity(intent);
        }
    }
}
