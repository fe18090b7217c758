/*
 * Closes the clear-all confirmation dialog without deleting anything; the dialog and the
 * watch-record action listener that built it are handed in at construction.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class CancelClearAllListener implements View.OnClickListener {
    final WatchRecordActivity.ActionClickListener parent;
    final AlertDialog dialog;

    CancelClearAllListener(WatchRecordActivity.ActionClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
