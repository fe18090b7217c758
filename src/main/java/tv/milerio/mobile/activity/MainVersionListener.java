/*
 * Receives the result of a version check and hands the new-version flag and the description to a
 * NewVersionRunnable on the UI thread.
 */
package tv.milerio.mobile.activity;

import tv.milerio.mobile.bizmodel.VersionModel;

class MainVersionListener implements VersionModel.NewVersionListener {
    final MainActivity activity;

    MainVersionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHasNewVerison(boolean hasNew, int versionCode,
                                final String version, int force, final String url, final String desc) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise; the dialog must be built on that thread.
        activity.runOnUiThread(new NewVersionRunnable(this, hasNew, desc));
    }
}
