/*
 * Handles "yes" in the update dialog. When Utils.isCanClick accepts the key, it starts the new
 * version download only if the network is available, and it dismisses the dialog either way.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class UpdateConfirmListener implements View.OnClickListener {
    final SettingActivity activity;
    final AlertDialog dialog;

    UpdateConfirmListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("downloadyes")) {
            if (Utils.isNetWorkAvailable()) {
                activity.versionModel.downloadNewVersion();
            }
            dialog.dismiss();
        }
    }
}
