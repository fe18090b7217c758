package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

/**
 * A long press offers to delete one download.
 */
class OfflineDownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final OfflineDownloadActivity activity;

    OfflineDownloadItemLongClickListener(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final VideoInfo videoInfo = activity.adapter.getItem(position);
        if (videoInfo != null) {
            View exitView = activity.createDeleteView();
            AlertDialog exitDialog = new AlertDialog.Builder(activity).setView(exitView).show();
            // Item and position are captured at press time for the confirm button.
            activity.deleteYesButton.setOnClickListener(new OfflineDownloadDeleteClickListener(this, videoInfo, position, exitDialog));
            activity.deleteCancelButton.setOnClickListener(new OfflineDownloadCancelClickListener(this, exitDialog));
        }
        // Always returns true, consuming the press so no item click follows.
        return true;
    }
}
