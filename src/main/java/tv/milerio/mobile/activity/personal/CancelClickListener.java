/*
 * Dismisses the clear-cache confirmation dialog built by ExitDialogClickListener, leaving the
 * cache, the size label and saved login data untouched.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ExitDialogClickListener parent;
    final AlertDialog dialog;

    CancelClickListener(ExitDialogClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
