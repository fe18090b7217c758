/*
 * Updates the version row on the settings screen after a version check, running on the UI thread.
 * With a new version, it clears the version text, shows the new2 badge and makes the about row
 * open the update dialog. Otherwise it shows the current version text on a transparent background.
 */
package tv.milerio.mobile.activity.personal;

import android.graphics.Color;

import tv.milerio.mobile.R;

class VersionUpdateRunnable implements Runnable {
    final VersionCheckCallback parent;
    final boolean hasNewVersion;
    final String newVersionName;

    VersionUpdateRunnable(VersionCheckCallback parent, boolean hasNewVersion,
                          String newVersionName) {
        this.parent = parent;
        this.hasNewVersion = hasNewVersion;
        this.newVersionName = newVersionName;
    }

    @Override
    public void run() {
        if (hasNewVersion) {
            parent.activity.versionText.setText("");
            parent.activity.versionText
                    .setBackgroundResource(R.drawable.new2);
            // The update listener is attached only in this branch; the other branch sets no
            // listener.
            parent.activity.aboutUsSecondLayout.setOnClickListener(new UpdateClickListener(
                            this));
        } else {
            parent.activity.versionText.setText(parent.activity
                    .getResources().getString(R.string.currentVersion)
                    + parent.activity.currentVersion);
            parent.activity.versionText.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
