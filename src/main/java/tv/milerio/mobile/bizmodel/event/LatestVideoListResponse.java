/*
 * Has the same shape as the hot list response but for the latest videos: VideoListResult supplies
 * the status, message, total count and list, and this class adds an update time.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class LatestVideoListResponse extends VideoListResult {

    /**
     * Stored unchanged and read only through getUpdateTime; toString leaves it out.
     */
    private long updateTime;

    public LatestVideoListResponse(int statusCode, String message, int totalCount, List<VideoInfo> videoList,
                                   long updateTime) {
        super(statusCode, message, totalCount, videoList);
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "LatestVideoList [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
                + ", getVideoList()=" + getVideoList() + "]";
    }

}
