/*
 * Click listener that leaves MyFollowActivity for MainActivity. It first stores fragment id 1 in
 * the shared UserManager, then starts MainActivity and finishes the follow screen.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.activity.MainActivity;

/**
 * 回首页
 */
class MyFollowHomeListener implements View.OnClickListener {

    final MyFollowActivity activity;

    MyFollowHomeListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
        // Stored before startActivity, so the value is already in place when MainActivity starts.
        UserManager.getInstance().setFragmentId(1);
        this.activity.startActivity(intent);
        // Finishing removes the follow screen from the back stack, so back from MainActivity does
        // not return here.
        this.activity.finish();
    }
}
