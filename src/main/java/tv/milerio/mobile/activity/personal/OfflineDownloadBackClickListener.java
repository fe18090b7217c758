/*
 * Closes the offline download screen by finishing its activity when the back control is tapped.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class OfflineDownloadBackClickListener implements View.OnClickListener {
    final OfflineDownloadActivity activity;

    OfflineDownloadBackClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
