/*
 * Routes a tap on the follow entry. A signed-in user (currentUser not null) goes to the follow
 * list, and anyone else goes to the login screen. Taps dropped by the "mainFollow" throttle do
 * nothing.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.personal.MyFollowActivity;
import tv.milerio.mobile.utils.Utils;

class MainFollowClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainFollowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("mainFollow")) {
            if (activity.currentUser != null) {
                activity.startActivity(new Intent(activity, MyFollowActivity.class));
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }
}
