/*
 * Camera option of the portrait dialog: when Utils.isCanClick allows the takephotoLayout key, it
 * opens the camera through the activity and dismisses the dialog; otherwise the dialog stays open.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class TakePhotoClickListener implements View.OnClickListener {
    final InformationActivity.PortraitClickListener holder;
    final AlertDialog dialog;

    TakePhotoClickListener(InformationActivity.PortraitClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("takephotoLayout")) {
            holder.activity.openCamera();
            dialog.dismiss();
        }
    }
}
