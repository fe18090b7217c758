/*
 * On a long press, looks up the record at that position. If one is found, it shows the activity's
 * exit-style dialog with delete bound to DeleteRecordClickListener and cancel to
 * CancelDeleteListener.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class WatchRecordItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WatchRecordActivity activity;

    WatchRecordItemLongClickListener(WatchRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final VideoInfo videoInfo = (VideoInfo) activity.adapter.getItem(position);
        if (videoInfo != null) {
            // createExitDialogView is called first because the activity's exitLoadText and
            // exitCancelText fields are read right after it.
            View dialogView = activity.createExitDialogView();
            final AlertDialog exitDialog = new AlertDialog.Builder(activity).setView(dialogView).show();
            activity.exitLoadText.setOnClickListener(new DeleteRecordClickListener(
                        this, videoInfo, position, exitDialog));
            activity.exitCancelText.setOnClickListener(new CancelDeleteListener(
                        this, exitDialog));
        }
        // Returns true even when no record is found, so every long press is consumed and no item
        // click follows it.
        return true;
    }
}
