/*
 * Confirm handler for a download dialog. When Utils.isCanClick allows the "downloadyes" key, it
 * starts the new-version download only if the network is up, then dismisses the dialog either way.
 * A blocked click leaves the dialog open.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class DownloadConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    DownloadConfirmListener(MainActivity activity, AlertDialog dialog) {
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
