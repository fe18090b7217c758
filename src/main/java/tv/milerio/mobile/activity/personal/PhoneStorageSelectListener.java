/*
 * Handles picking phone storage in the storage dialog. It saves path index 0 and the phone storage
 * message to config, then moves the marker from the SD row to the phone row. Finally it shows the
 * phone label on the settings screen and closes the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class PhoneStorageSelectListener implements View.OnClickListener {
    final StorageDialogClickListener parent;
    final ImageView phoneRound;
    final ImageView sdRound;
    final String phoneText;
    final AlertDialog dialog;

    PhoneStorageSelectListener(StorageDialogClickListener parent,
                               ImageView phoneRound, ImageView sdRound,
                               String phoneText, AlertDialog dialog) {
        this.parent = parent;
        this.phoneRound = phoneRound;
        this.sdRound = sdRound;
        this.phoneText = phoneText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("roundphone")) {
            // The phone choice writes 0 under "selectPath", while SdStorageSelectListener writes
            // 1.
            parent.activity.configStore.setInt("selectPath", 0);
            parent.activity.configStore.setString("storeMessage",
                    parent.activity.getResources().getString(R.string.storageSet1));
            phoneRound.setBackgroundResource(R.drawable.round_on);
            sdRound.setBackgroundResource(R.drawable.round);
            // phoneText is the phone row label read when the dialog was built, so this text
            // matches the current-choice check in StorageDialogClickListener next time.
            parent.activity.storageText.setText(phoneText);
            dialog.dismiss();
        }
    }
}
