/*
 * Handles "yes" in the clear-cache dialog. It measures the cache directory and either reports that
 * there is nothing to clear or clears it and refreshes the size label. It then wipes saved login
 * data and closes the dialog. Nothing happens unless Utils.isCanClick accepts the key.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class ClearCacheConfirmListener implements View.OnClickListener {
    final ExitDialogClickListener parent;
    final AlertDialog dialog;

    ClearCacheConfirmListener(ExitDialogClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("cleanyes")) {
            if (Utils.getDirSize(new File(parent.cachePath)) == 0) {
                Utils.showToast(
                        parent.activity.getResources().getString(
                                R.string.nocacheclear), Toast.LENGTH_SHORT);
            } else {
                // The toast quotes the label text read before the clean, so it reports the amount
                // removed, not what is left.
                Utils.showToast(
                        parent.activity.getResources().getString(
                                R.string.clearsuccess)
                                + parent.activity.cacheSizeText.getText().toString(),
                        Toast.LENGTH_SHORT);
                Utils.cleanCacheInSDCard();
                // The directory is measured again after cleaning and formatted for the label.
                parent.activity.cacheSizeText.setText(Utils
                        .getFileSizeFormat(Utils.getDirSize(new File(parent.cachePath))));
            }
            // Saved login data is wiped in both branches, even when the cache was already empty.
            Utils.cleanSaveLoginNameAndPass(parent.activity);
            dialog.dismiss();
        }
    }
}
