/*
 * Confirms the single-video delete from the long-press dialog: the activity is asked to delete the
 * captured video at the captured position, then the dialog closes.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class MyVideoDeleteClickListener implements View.OnClickListener {
    final MyVideoItemLongClickListener outer;
    final VideoInfo info;
    final int position;
    final AlertDialog dialog;

    MyVideoDeleteClickListener(MyVideoItemLongClickListener outer, VideoInfo info, int position, AlertDialog dialog) {
        this.outer = outer;
        this.info = info;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The position was taken at long-press time and is passed as is.
        outer.activity.deleteVideo(info, position);
        dialog.dismiss();
    }
}
