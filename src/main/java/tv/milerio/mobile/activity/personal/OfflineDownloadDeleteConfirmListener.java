/*
 * Confirms the bulk delete of downloads: the activity deletes the checked items, and only after
 * that call returns is the dialog dismissed.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class OfflineDownloadDeleteConfirmListener implements View.OnClickListener {
    final OfflineDownloadActivity.SelectClickListener outer;
    final AlertDialog dialog;

    OfflineDownloadDeleteConfirmListener(OfflineDownloadActivity.SelectClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.activity.deleteChecked();
        dialog.dismiss();
    }
}
