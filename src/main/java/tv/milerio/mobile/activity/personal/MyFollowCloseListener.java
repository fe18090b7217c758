/*
 * Click listener that finishes the given MyFollowActivity whenever its view is tapped, closing
 * that screen.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

/**
 * 关闭
 */
class MyFollowCloseListener implements View.OnClickListener {

    final MyFollowActivity activity;

    MyFollowCloseListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
