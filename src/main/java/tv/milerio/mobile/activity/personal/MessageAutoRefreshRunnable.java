/*
 * Task that starts the message screen's pull-to-refresh programmatically, as if the user had
 * pulled down.
 */
package tv.milerio.mobile.activity.personal;

class MessageAutoRefreshRunnable implements Runnable {
    final MessageActivity activity;

    MessageAutoRefreshRunnable(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
