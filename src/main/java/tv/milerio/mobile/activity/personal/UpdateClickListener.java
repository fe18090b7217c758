/*
 * Opens the update dialog for the new version name held by its VersionUpdateRunnable when
 * Utils.isCanClick accepts the key, reaching the settings activity through that runnable's
 * callback.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

import tv.milerio.mobile.utils.Utils;

class UpdateClickListener implements View.OnClickListener {
    final VersionUpdateRunnable parent;

    UpdateClickListener(VersionUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("aboutUsFork2relativelayout")) {
            parent.parent.activity.showUpdateDialog(parent.newVersionName);
        }
    }
}
