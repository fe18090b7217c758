/*
 * Handles "cancel" in the logout dialog built by LogoutClickListener by dismissing it, so the user
 * stays logged in and the settings screen stays open.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class DismissExitListener implements View.OnClickListener {
    final LogoutClickListener parent;
    final AlertDialog dialog;

    DismissExitListener(LogoutClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
