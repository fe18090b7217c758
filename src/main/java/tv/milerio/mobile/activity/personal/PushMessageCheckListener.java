/*
 * Keeps the push setting in step with its switch. On each change it sets the status label and
 * stores the checked state under "isPushMessage". Checked shows pnFork2, and unchecked shows
 * pnFork1.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.CompoundButton;

import tv.milerio.mobile.R;

class PushMessageCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PushMessageCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.pushStatusText.setText(activity.getResources().getString(
                    R.string.pnFork2));
            activity.configStore.setBoolean("isPushMessage", true);
        } else {
            activity.pushStatusText.setText(activity.getResources().getString(
                    R.string.pnFork1));
            activity.configStore.setBoolean("isPushMessage", false);
        }
    }
}
