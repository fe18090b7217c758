/*
 * Receives the version check result and posts a VersionUpdateRunnable to the UI thread, because
 * the runnable changes views. Only the availability flag and the new version name are forwarded;
 * the code, description, size and URL are not.
 */
package tv.milerio.mobile.activity.personal;

import tv.milerio.mobile.bizmodel.VersionModel;

class VersionCheckCallback implements VersionModel.NewVersionListener {
    final SettingActivity activity;

    VersionCheckCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHasNewVerison(final boolean hasAvailableVersion,
                                            int versionCode, String versionDesc, int versionSize,
                                            String downloadUrl, String newVersionName) {

        activity.runOnUiThread(new VersionUpdateRunnable(this, hasAvailableVersion,
                newVersionName));
    }
}
