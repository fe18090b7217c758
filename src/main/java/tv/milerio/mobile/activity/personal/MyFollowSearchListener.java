/*
 * Click listener that opens SearchActivity from the follow screen, but only after the
 * Utils.isCanClick check passes.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.SearchActivity;
import tv.milerio.mobile.utils.Utils;

/**
 * 搜索
 */
class MyFollowSearchListener implements View.OnClickListener {

    final MyFollowActivity activity;

    MyFollowSearchListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The check is keyed by "searchfollow"; when it returns false the tap is dropped and no
        // activity starts.
        if (!Utils.isCanClick("searchfollow")) {
            return;
        }

        Intent intent = new Intent(this.activity.getApplicationContext(), SearchActivity.class);
        this.activity.startActivity(intent);
    }
}
