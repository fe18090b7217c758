/*
 * Dismisses the single-video delete dialog opened by a long press, deleting nothing; the stored
 * long-click listener is not used here.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class MyVideoCancelClickListener implements View.OnClickListener {
    final MyVideoItemLongClickListener outer;
    final AlertDialog dialog;

    MyVideoCancelClickListener(MyVideoItemLongClickListener outer, AlertDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
