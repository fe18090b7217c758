/*
 * Adds a long updateTime to VideoListResult; the first four constructor arguments pass up
 * unchanged, so requestStatus and business land in the statusCode and httpStatusCode positions
 * there.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class DayRankVideoListResult extends VideoListResult {
    private long updateTime;

    public DayRankVideoListResult(int requestStatus, String message, int business,
            List<VideoInfo> videoList, long updateTime) {
        super(requestStatus, message, business, videoList);
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        // Prints the status code, message and video list taken from VideoListResult.
        return "DayRankVideoList [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getVideoList()="
                + getVideoList() + "]";
    }
}
