/*
 * Refreshes one download's row through its view holder after a progress notice, logging a debug
 * line first; the stored progress callback is unused here.
 */
package tv.milerio.mobile.activity.personal;

import tv.milerio.logger.Logger;

class OfflineDownloadNotifyRunnable implements Runnable {
    final OfflineDownloadActivity.ProgressCallback outer;
    final OfflineDownloadActivity.DownloadAdapter.DownloadViewHolder holder;

    OfflineDownloadNotifyRunnable(OfflineDownloadActivity.ProgressCallback outer,
            OfflineDownloadActivity.DownloadAdapter.DownloadViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void run() {
        Logger.debug(this, "Morgan DownloadManager 正常通知到Activity了");
        holder.refresh();
    }
}
