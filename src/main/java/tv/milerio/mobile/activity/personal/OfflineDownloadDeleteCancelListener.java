/*
 * Dismisses the bulk-delete confirmation dialog for downloads and keeps the checked items; the
 * stored selection listener is not used here.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class OfflineDownloadDeleteCancelListener implements View.OnClickListener {
    final OfflineDownloadActivity.SelectClickListener outer;
    final AlertDialog dialog;

    OfflineDownloadDeleteCancelListener(OfflineDownloadActivity.SelectClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
