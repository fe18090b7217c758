/*
 * Dismisses a dialog shown over the settings screen; the tap changes no setting and does not
 * finish the activity.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final AlertDialog dialog;

    DismissClickListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
