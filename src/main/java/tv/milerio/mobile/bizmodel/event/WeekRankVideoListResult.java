/*
 * Adds a long updateTime to VideoListResult; the first four constructor arguments pass up, with
 * requestStatus and business filling the statusCode and httpStatusCode slots.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class WeekRankVideoListResult extends VideoListResult {
    private long updateTime;

    public WeekRankVideoListResult(int requestStatus, String message, int business,
            List<VideoInfo> videoList, long updateTime) {
        super(requestStatus, message, business, videoList);
        // Set once from the last argument and read through getUpdateTime.
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "WeekRankVideoList [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getVideoList()="
                + getVideoList() + "]";
    }
}
