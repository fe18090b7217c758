/*
 * Computes the cached size as a percentage of free storage and posts the result to the total
 * progress view, so the view update runs on the UI thread.
 */
package tv.milerio.mobile.activity.personal;

class OfflineDownloadProgressRunnable implements Runnable {
    final OfflineDownloadActivity activity;

    OfflineDownloadProgressRunnable(OfflineDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long cached = activity.getDownloadedSize();
        long free = activity.getAvailableStorage();
        // 250 cached over 1000 free gives 25; a free size of 0 gives 0.
        int percentage = free > 0 ? (int) (cached * 100 / free) : 0;
        activity.totalProgress.post(new OfflineDownloadProgressUpdateRunnable(this, percentage, cached, free));
    }
}
