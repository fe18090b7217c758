/*
 * Handles picking SD storage in the storage dialog, with the SD size label deciding. When that
 * label holds the "not" string, which is set when no external card is mounted, the choice is
 * refused. Otherwise it saves path index 1 and the SD storage message, moves the marker to the SD
 * row, shows the SD text on the settings label and closes the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class SdStorageSelectListener implements View.OnClickListener {
    final StorageDialogClickListener parent;
    final TextView sdSizeText;
    final ImageView sdRound;
    final ImageView phoneRound;
    final String sdText;
    final AlertDialog dialog;

    SdStorageSelectListener(StorageDialogClickListener parent,
                            TextView sdSizeText, ImageView sdRound,
                            ImageView phoneRound, String sdText, AlertDialog dialog) {
        this.parent = parent;
        this.sdSizeText = sdSizeText;
        this.sdRound = sdRound;
        this.phoneRound = phoneRound;
        this.sdText = sdText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("roundsd")) {
            // This compares the label text with the 'not' string. When it holds, no selection
            // happens and the dialog stays open.
            if (sdSizeText.getText().toString().equals(parent.activity.getResources().getString(
                    R.string.not))) {
                // Only the round image's listener is cleared here; the saved choice and markers
                // are left unchanged.
                sdRound.setOnClickListener(null);
            } else {
                // Index 1 pairs with the 0 written by PhoneStorageSelectListener.
                parent.activity.configStore.setInt("selectPath", 1);
                parent.activity.configStore.setString("storeMessage",
                        parent.activity.getResources().getString(R.string.storageSet2));
                phoneRound.setBackgroundResource(R.drawable.round);
                sdRound.setBackgroundResource(R.drawable.round_on);

                // sdText is the SD row label captured when the dialog was built.
                parent.activity.storageText.setText(sdText);
                dialog.dismiss();
            }
        }
    }
}
