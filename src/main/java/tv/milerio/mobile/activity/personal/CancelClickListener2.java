/*
 * Click listener whose only action is to dismiss the given AlertDialog, leaving collection data
 * untouched. It is built with the collection screen's ActionClickListener and that dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final MyCollectionActivity.ActionClickListener holder;
    final AlertDialog dialog;

    CancelClickListener2(MyCollectionActivity.ActionClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
