/*
 * Runs on the main thread when posted by MainVersionListener. It shows the update dialog with the
 * description text only when a newer version was reported, and otherwise does nothing.
 */
package tv.milerio.mobile.activity;

class NewVersionRunnable implements Runnable {
    final MainVersionListener listener;
    final boolean hasNewVersion;
    final String message;

    NewVersionRunnable(MainVersionListener listener, boolean hasNewVersion, String message) {
        this.listener = listener;
        this.hasNewVersion = hasNewVersion;
        this.message = message;
    }

    @Override
    public void run() {
        if (hasNewVersion) {
            listener.activity.showUpdateDialog(message);
        }
    }
}
