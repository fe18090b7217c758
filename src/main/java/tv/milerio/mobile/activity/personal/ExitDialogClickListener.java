/*
 * Opens the clear-cache confirmation from the settings screen. It reuses the exit dialog layout,
 * relabels its message and two buttons, and shows it. It then wires "yes" to
 * ClearCacheConfirmListener and "no" to CancelClickListener. The cache path held here is the one
 * the confirm listener measures, reached through this object.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class ExitDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;
    final String cachePath;

    ExitDialogClickListener(SettingActivity activity, String cachePath) {
        this.activity = activity;
        this.cachePath = cachePath;
    }

    @Override
    public void onClick(View v) {
        // Nothing is built unless Utils.isCanClick accepts this key.
        if (Utils.isCanClick("dsFork2relativelayout")) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View dialogLayoutView = inflater.inflate(
                    R.layout.activity_exit, null);

            TextView exitText = (TextView) dialogLayoutView
                    .findViewById(R.id.exittext);
            TextView exitLoad = (TextView) dialogLayoutView
                    .findViewById(R.id.exitload);
            TextView exitCancel = (TextView) dialogLayoutView
                    .findViewById(R.id.exitcancel);
            // Replacing the layout's texts makes the same layout ask about the cache instead of
            // logout.
            exitText.setText(activity.getResources().getString(
                    R.string.isclearcache));
            exitLoad.setText(activity.getResources().getString(
                    R.string.yes));
            exitCancel.setText(activity.getResources().getString(
                    R.string.no));
            // show() runs before the listeners are set because both need this dialog reference to
            // dismiss it.
            AlertDialog dialog = new AlertDialog.Builder(
                    activity).setView(dialogLayoutView).show();
            exitLoad.setOnClickListener(new ClearCacheConfirmListener(this, dialog));
            exitCancel.setOnClickListener(new CancelClickListener(this, dialog));
        }
    }
}
