/*
 * Dismisses the confirmation dialog for deleting the checked videos, leaving the selection and the
 * list unchanged; the stored action listener is unused here.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class MyVideoDeleteCancelListener implements View.OnClickListener {
    final MyVideoActivity.ActionClickListener outer;
    final AlertDialog dialog;

    MyVideoDeleteCancelListener(MyVideoActivity.ActionClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
