/*
 * Leaves the registration-success screen for MainActivity. The "register_success" analytics event
 * is logged on every click, even one that Utils.isCanClick then blocks.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;

class RegisterSuccessListener implements View.OnClickListener{

    final RegisterSuccActivity activity;

    RegisterSuccessListener(RegisterSuccActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "register_success");
        if (Utils.isCanClick("mComplete")) {
            Intent intent = new Intent(activity, MainActivity.class);
            // NEW_TASK combined with CLEAR_TASK drops the whole existing task, so MainActivity
            // becomes its root and Back cannot return to the registration screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(SplashActivity.STATUS_KEY, SplashActivity.gameStatusFlag);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
