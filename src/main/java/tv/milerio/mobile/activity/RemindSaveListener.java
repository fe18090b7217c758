/*
 * Marks the current version as reminded: it appends "<versionName>-MileRio-" to
 * MainActivity.remindBuffer, saves the whole buffer under "newVersionRemind", then dismisses the
 * dialog.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.view.View;

class RemindSaveListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    RemindSaveListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Entries accumulate. If the buffer already holds "1.1-MileRio-", version name "1.2" makes
        // it "1.1-MileRio-1.2-MileRio-".
        activity.remindBuffer.append(activity.currentVersionName + "-MileRio-");
        activity.configPrefs.setString("newVersionRemind", activity.remindBuffer.toString());
        dialog.dismiss();
    }
}
