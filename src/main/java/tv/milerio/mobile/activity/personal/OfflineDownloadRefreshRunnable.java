/*
 * Reloads the adapter with the download manager's current list, then updates the empty state to
 * match the new contents.
 */
package tv.milerio.mobile.activity.personal;

class OfflineDownloadRefreshRunnable implements Runnable {
    final OfflineDownloadActivity activity;

    OfflineDownloadRefreshRunnable(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setItemList(activity.downloadManager.getDownloadInfoList());
        activity.updateEmptyState();
    }
}
