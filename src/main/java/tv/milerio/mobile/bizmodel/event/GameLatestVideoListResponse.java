/*
 * Holds a list of recent game videos with their total count, status and message. It adds nothing
 * to VideoListResult except a toString that labels the output GameLatestVideoList.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class GameLatestVideoListResponse extends VideoListResult {

    public GameLatestVideoListResponse(int statusCode, String message, int totalCount, List<VideoInfo> videoList) {
        super(statusCode, message, totalCount, videoList);
    }

    @Override
    public String toString() {
        return "GameLatestVideoList [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
                + ", getVideoList()=" + getVideoList() + "]";
    }

}
