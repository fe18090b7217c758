/*
 * Shows a short toast with the alreadyUpdate string when tapped, with no click check and no
 * version lookup of its own.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.Toast;

import tv.milerio.mobile.R;

class UpToDateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    UpToDateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity,
                activity.getResources().getString(R.string.alreadyUpdate),
                Toast.LENGTH_SHORT).show();
    }
}
