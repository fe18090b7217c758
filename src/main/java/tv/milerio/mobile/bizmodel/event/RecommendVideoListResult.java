/*
 * Subclass of VideoListResult that adds only a toString; its four constructor arguments go up in
 * order, so requestStatus and business fill the statusCode and httpStatusCode slots.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class RecommendVideoListResult extends VideoListResult {

    public RecommendVideoListResult(int requestStatus, String message, int business,
            List<VideoInfo> videoList) {
        super(requestStatus, message, business, videoList);
    }

    @Override
    public String toString() {
        return "RecommendVideoList [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getVideoList()="
                + getVideoList() + "]";
    }
}
