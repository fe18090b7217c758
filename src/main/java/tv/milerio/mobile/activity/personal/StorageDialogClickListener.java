/*
 * Builds and shows the storage picker dialog on the settings screen. It reads the internal and
 * external storage entries from StorageInfoUtils and fills total and free space for each mounted
 * one. When no external card is mounted, it greys out the SD row. It marks the current choice and
 * hands the row labels, markers and dialog to PhoneStorageSelectListener and
 * SdStorageSelectListener. The settings screen's storageText is read here to find the current
 * choice and is written by those two listeners.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.SDCardInfo;
import tv.milerio.mobile.utils.StorageInfoUtils;
import tv.milerio.mobile.utils.Utils;

class StorageDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    StorageDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless Utils.isCanClick accepts this key. Each accepted tap inflates a
        // fresh layout, so no view state carries over from an earlier dialog.
        if (Utils.isCanClick("dsForkrelativelayout")) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View dialogLayoutView = inflater.inflate(
                    R.layout.dialog_settings, null);
            TextView allStorageText = (TextView) dialogLayoutView
                    .findViewById(R.id.allstorage);
            TextView remainStorageText = (TextView) dialogLayoutView
                    .findViewById(R.id.remainstorage);
            TextView allSdSizeText = (TextView) dialogLayoutView
                    .findViewById(R.id.allsdsize);
            TextView remainSdSizeText = (TextView) dialogLayoutView
                    .findViewById(R.id.remainsdsize);

            RelativeLayout phoneLayout = (RelativeLayout) dialogLayoutView
                    .findViewById(R.id.roundphone);
            RelativeLayout sdLayout = (RelativeLayout) dialogLayoutView
                    .findViewById(R.id.roundsd);

            final ImageView phoneRound = (ImageView) dialogLayoutView
                    .findViewById(R.id.round1);
            final ImageView sdRound = (ImageView) dialogLayoutView
                    .findViewById(R.id.round2);

            TextView phoneStores = (TextView) dialogLayoutView
                    .findViewById(R.id.phoneStores);
            TextView sdStores = (TextView) dialogLayoutView
                    .findViewById(R.id.sdStores);
            // The row labels come from the layout itself. The same strings are later written to
            // the settings label and compared against it here, so both sides follow whatever the
            // layout holds.
            String phoneStore1 = phoneStores.getText().toString();
            String sdStore2 = sdStores.getText().toString();

            // Both lookups are used without a null check, so the code expects the map to hold
            // entries under the internal and external keys.
            HashMap<String, SDCardInfo> sdMap = StorageInfoUtils
                    .getSDCardInfo(activity.getApplicationContext());
            SDCardInfo sdInternal = sdMap
                    .get(SettingActivity.STORAGE_INTERNAL);
            SDCardInfo sdExternal = sdMap
                    .get(SettingActivity.STORAGE_EXTERNAL);

            // When internal storage is not mounted, its two labels keep whatever the layout set.
            if (sdInternal.isMounted()) {
                // getSDStore is asked for "sdTotal" and then "sdAvailable" on the mount point, and
                // each result is appended after the matching label string.
                String path = Utils.getSDStore(sdInternal.getMountPoint(),
                        "sdTotal");
                allStorageText.setText(activity.getResources().getString(
                        R.string.totalspace)
                        + path);
                String path2 = Utils.getSDStore(sdInternal.getMountPoint(),
                        "sdAvailable");
                remainStorageText.setText(activity.getResources().getString(
                        R.string.remainspace)
                        + path2);
            }

            if (sdExternal.isMounted()) {
                String path = Utils.getSDStore(sdExternal.getMountPoint(),
                        "sdTotal");
                allSdSizeText.setText(activity.getResources().getString(
                        R.string.totalspace)
                        + path);
                String path2 = Utils.getSDStore(sdExternal.getMountPoint(),
                        "sdAvailable");
                remainSdSizeText.setText(activity.getResources().getString(
                        R.string.remainspace)
                        + path2);
            } else {
                // With no external card, the size label gets the "not" string, which
                // SdStorageSelectListener checks to refuse the SD choice. The empty free-space
                // label and grey row text show it as unavailable.
                allSdSizeText.setText(activity.getResources().getString(
                        R.string.not));
                remainSdSizeText.setText("");
                // Only the image is made unclickable; the taps SdStorageSelectListener handles
                // come from the sdLayout row.
                sdRound.setClickable(false);
                sdStores.setTextColor(activity.getResources().getColor(
                        R.color.font_color_gray));
            }

            // The phone row is marked when it is the current choice or when there is no SD card.
            if (activity.storageText.getText().toString().equals(phoneStore1)
                    || allSdSizeText.getText().toString().equals(activity.getResources()
                    .getString(R.string.not))) {
                // For example, if the settings label equals phoneStore1, the phone row is marked.
                // If it equals sdStore2 with a card mounted, the SD row is marked. With no card,
                // the phone row is marked whatever the label says.
                phoneRound.setBackgroundResource(R.drawable.round_on);
                sdRound.setBackgroundResource(R.drawable.round);
            } else {
                phoneRound.setBackgroundResource(R.drawable.round);
                sdRound.setBackgroundResource(R.drawable.round_on);
            }

            // show() runs before the row listeners are attached because each listener needs the
            // dialog to dismiss it.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(dialogLayoutView).show();

            // Both listeners receive the same marker images, so either choice can swap the two
            // markers.
            phoneLayout.setOnClickListener(new PhoneStorageSelectListener(this, phoneRound,
                        sdRound, phoneStore1, dialog));
            sdLayout.setOnClickListener(new SdStorageSelectListener(
                        this, allSdSizeText,
                        sdRound, phoneRound, sdStore2, dialog));
        }
    }
}
