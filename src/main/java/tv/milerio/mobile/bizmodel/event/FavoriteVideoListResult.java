/*
 * Subclass of VideoListResult that adds nothing but a toString; all four constructor arguments
 * pass straight up, so requestStatus and business fill the statusCode and httpStatusCode slots.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class FavoriteVideoListResult extends VideoListResult {
    public FavoriteVideoListResult(int requestStatus, String message, int business,
            List<VideoInfo> videoList) {
        super(requestStatus, message, business, videoList);
    }

    @Override
    public String toString() {
        return "FavoriteVideoList [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getVideoList()="
                + getVideoList() + "]";
    }
}
