/*
 * Holds a page of hot videos with their total count, status and message as VideoListResult keeps
 * them, plus an update time that only getUpdateTime exposes.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class HotVideoListResponse extends VideoListResult {
    /**
     * Kept as the raw long passed in; no unit is fixed here.
     */
    private long updateTime;

    public HotVideoListResponse(int statusCode, String message, int totalCount, List<VideoInfo> videoList, long updateTime) {
        super(statusCode, message, totalCount, videoList);
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "HotVideoList [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
                + ", getVideoList()=" + getVideoList() + "]";
    }

}
