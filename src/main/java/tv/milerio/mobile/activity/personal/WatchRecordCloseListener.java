/*
 * Finishes the watch-record screen when the bound close view is tapped.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class WatchRecordCloseListener implements View.OnClickListener {
    final WatchRecordActivity activity;

    WatchRecordCloseListener(WatchRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
