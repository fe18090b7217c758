/*
 * Dismisses the single-download delete dialog opened by a long press, removing nothing; the stored
 * long-click listener is not used here.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class OfflineDownloadCancelClickListener implements View.OnClickListener {
    final OfflineDownloadItemLongClickListener outer;
    final AlertDialog dialog;

    OfflineDownloadCancelClickListener(OfflineDownloadItemLongClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
