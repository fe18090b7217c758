/*
 * Wraps a page of game videos and their total count, as VideoListResult holds them, and adds an
 * update time; unlike the BaseResult subclasses, its constructor takes no HTTP status.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class GameHotVideoListResponse extends VideoListResult {
    /**
     * Stored as passed and read only through getUpdateTime; toString does not print it.
     */
    private long updateTime;

    public GameHotVideoListResponse(int statusCode, String message, int totalCount, List<VideoInfo> videoList,
            long updateTime) {
        super(statusCode, message, totalCount, videoList);
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "GameHotVideoList [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
                + ", getVideoList()=" + getVideoList() + "]";
    }

}
