/*
 * Confirms the bulk delete: the activity is asked to delete the checked videos, and only after
 * that call returns is the confirmation dialog dismissed.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class MyVideoDeleteConfirmListener implements View.OnClickListener {
    final MyVideoActivity.ActionClickListener outer;
    final AlertDialog dialog;

    MyVideoDeleteConfirmListener(MyVideoActivity.ActionClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        outer.activity.deleteChecked();
        dialog.dismiss();
    }
}
