/*
 * Confirms removal of one watch record by passing the stored VideoInfo and its list position to
 * the activity's removeItem, then closing the dialog. The item and position are fixed when the
 * long press opens the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class DeleteRecordClickListener implements View.OnClickListener {
    final WatchRecordItemLongClickListener parent;
    final VideoInfo item;
    final int position;
    final AlertDialog dialog;

    DeleteRecordClickListener(WatchRecordItemLongClickListener parent,
                              VideoInfo item, int position, AlertDialog dialog) {
        this.parent = parent;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        parent.activity.removeItem(item, position);
        dialog.dismiss();
    }
}
