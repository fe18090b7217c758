/*
 * Dismisses the delete-one-record dialog opened by a long press in the watch list, so the record
 * and its list position stay as they were.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
    final WatchRecordItemLongClickListener parent;
    final AlertDialog dialog;

    CancelDeleteListener(WatchRecordItemLongClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
