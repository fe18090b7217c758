/*
 * Cancel path of the per-item delete dialog that CollectionItemLongClickListener opens: a click
 * dismisses the dialog, so the long-pressed video stays in the collection.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final CollectionItemLongClickListener parent;
    final AlertDialog dialog;

    CancelDialogClickListener(CollectionItemLongClickListener parent,
            AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
