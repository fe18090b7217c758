/*
 * Closes the settings screen by finishing its activity when the bound view is tapped.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CloseClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
