/*
 * Opens a delete dialog for a long-pressed video and wires its two buttons to delete the video or
 * to cancel.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class MyVideoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyVideoActivity activity;

    MyVideoItemLongClickListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final VideoInfo videoInfo = activity.videoAdapter.getItem(position);
        // Positions without an item show no dialog.
        if (videoInfo != null) {
            View exitView = activity.createExitView();
            AlertDialog exitDialog = new AlertDialog.Builder(activity).setView(exitView).show();
            activity.exitYesButton.setOnClickListener(new MyVideoDeleteClickListener(this, videoInfo, position, exitDialog));
            activity.exitCancelButton.setOnClickListener(new MyVideoCancelClickListener(this, exitDialog));
        }
        // Returns true even when no item exists, so the long press is consumed and no normal click
        // follows it.
        return true;
    }
}
