/*
 * Applies a computed storage reading to the total progress view. It sets the bar to the given
 * percentage and writes a label made of the cached string and the formatted downloaded size,
 * followed by the free-memory format filled with the formatted total.
 */
package tv.milerio.mobile.activity.personal;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class OfflineDownloadProgressUpdateRunnable implements Runnable {
    final OfflineDownloadProgressRunnable outer;
    final int progress;
    final long downloaded;
    final long total;

    OfflineDownloadProgressUpdateRunnable(OfflineDownloadProgressRunnable outer, int progress, long downloaded, long total) {
        this.outer = outer;
        this.progress = progress;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public void run() {
        outer.activity.totalProgress.setProgress(progress);
        outer.activity.totalProgress.setText(
                outer.activity.getString(R.string.cached) + Utils.getFileSizeFormat(downloaded)
                        + String.format(outer.activity.getString(R.string.free_memory), Utils.getFileSizeFormat(total)));
    }
}
