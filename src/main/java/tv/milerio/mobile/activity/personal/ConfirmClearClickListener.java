/*
 * Confirm button of a dialog raised from the collection screen's action handler: it runs the
 * activity's deleteChecked() and then dismisses the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClearClickListener implements View.OnClickListener {
    final MyCollectionActivity.ActionClickListener holder;
    final AlertDialog dialog;

    ConfirmClearClickListener(MyCollectionActivity.ActionClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        holder.activity.deleteChecked();
        dialog.dismiss();
    }
}
