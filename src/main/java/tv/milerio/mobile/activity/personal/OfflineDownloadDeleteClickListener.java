/*
 * Confirms deleting one download from the long-press dialog: the activity removes the captured
 * item at the captured position, then the dialog closes.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.DownloadInfo;

class OfflineDownloadDeleteClickListener implements View.OnClickListener {
    final OfflineDownloadItemLongClickListener outer;
    final DownloadInfo info;
    final int position;
    final AlertDialog dialog;

    OfflineDownloadDeleteClickListener(OfflineDownloadItemLongClickListener outer, DownloadInfo info, int position, AlertDialog dialog) {
        this.outer = outer;
        this.info = info;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both values were captured at long-press time and are passed as is.
        outer.activity.removeItem(info, position);
        dialog.dismiss();
    }
}
