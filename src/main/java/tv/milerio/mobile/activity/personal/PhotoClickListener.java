package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

/**
 * Avatar dialog choice that opens the gallery and then closes the dialog.
 */
class PhotoClickListener implements View.OnClickListener {
    final InformationActivity.AvatarClickListener holder;
    final AlertDialog dialog;

    PhotoClickListener(InformationActivity.AvatarClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are filtered by isCanClick with this key.
        if (Utils.isCanClick("photoLayout")) {
            holder.activity.openGallery();
            dialog.dismiss();
        }
    }
}
