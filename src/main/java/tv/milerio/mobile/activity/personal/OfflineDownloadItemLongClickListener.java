/*
 * Shows a delete dialog for a long-pressed download and attaches delete and cancel listeners,
 * built around this dialog, to the activity's dialog views.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.DownloadInfo;

class OfflineDownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final OfflineDownloadActivity activity;

    OfflineDownloadItemLongClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final DownloadInfo videoInfo = activity.adapter.getItem(position);
        // Positions without an item show no dialog.
        if (videoInfo != null) {
            View exitView = activity.createClearDialogView();
            AlertDialog exitDialog = new AlertDialog.Builder(activity).setView(exitView).show();
            activity.exitLoadView.setOnClickListener(new OfflineDownloadDeleteClickListener(this, videoInfo, position, exitDialog));
            activity.exitCancelView.setOnClickListener(new OfflineDownloadCancelClickListener(this, exitDialog));
        }
        // Consumes the long press whether or not an item exists, so no normal tap follows it.
        return true;
    }
}
