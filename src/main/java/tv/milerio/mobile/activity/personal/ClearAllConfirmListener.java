/*
 * Confirms the clear-all dialog by asking the watch-record activity, reached through the parent
 * action listener, to delete the checked records, then dismisses the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class ClearAllConfirmListener implements View.OnClickListener {
    final WatchRecordActivity.ActionClickListener parent;
    final AlertDialog dialog;

    ClearAllConfirmListener(WatchRecordActivity.ActionClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs before dismiss, so the dialog stays up while deleteChecked works.
        parent.activity.deleteChecked();
        dialog.dismiss();
    }
}
