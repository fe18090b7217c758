/*
 * Extends VideoInfo with the state of one download: its DownloadHandler state and handler,
 * progress, file size, watched and outside-SD flags, and a failure detail.
 */
package tv.milerio.mobile.bizmodel.model;

import tv.milerio.mobile.download.DownloadHandler;

public class DownloadInfo extends VideoInfo {
    private static final long serialVersionUID = 4390785783167042818L;

    public DownloadHandler.State state;
    public boolean isWatch;
    public long progress;
    public long fileSize;
    public boolean isOutSD;
    public DownloadHandler handler;
    public String failDetail;
}
