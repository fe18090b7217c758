/*
 * Confirm button of the single-item delete dialog: it removes the captured video at its captured
 * position through the activity, lowers the current user's favorite count by one, and closes the
 * dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final CollectionItemLongClickListener parent;
    final VideoInfo video;
    final int position;
    final AlertDialog dialog;

    ConfirmDeleteClickListener(CollectionItemLongClickListener parent,
            VideoInfo video, int position, AlertDialog dialog) {
        this.parent = parent;
        this.video = video;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.removeVideo(video, position);
        // The guard keeps the count from going below zero when it is already 0.
        if (parent.activity.curUser.favoriteCount > 0) {
            parent.activity.curUser.favoriteCount--;
        }
        dialog.dismiss();
    }
}
