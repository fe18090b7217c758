/*
 * Dismisses the alert dialog it was given at construction when its view is clicked.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.view.View;

class MainDialogDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    MainDialogDismissListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
