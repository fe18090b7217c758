/*
 * Gallery option of the portrait dialog: when Utils.isCanClick allows the photoLayout key, it
 * opens the gallery through the activity and dismisses the dialog; otherwise the dialog stays
 * open.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class PhotoClickListener implements View.OnClickListener {
    final InformationActivity.PortraitClickListener holder;
    final AlertDialog dialog;

    PhotoClickListener(InformationActivity.PortraitClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("photoLayout")) {
            holder.activity.openGallery();
            dialog.dismiss();
        }
    }
}
