/*
 * Mirrors a switch into the activity's config store, writing the new checked state as the boolean
 * under "isNetworking" on every change.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.CompoundButton;

class NetworkingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    NetworkingCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.configStore.setBoolean("isNetworking", true);
        } else {
            activity.configStore.setBoolean("isNetworking", false);
        }
    }
}
