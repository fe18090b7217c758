/*
 * Subclass of VideoListResult that adds only a toString; its four constructor arguments pass up in
 * order, with requestStatus and business taking the statusCode and httpStatusCode slots.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class MyVideoListResult extends VideoListResult {

    public MyVideoListResult(int requestStatus, String message, int business,
            List<VideoInfo> videoList) {
        super(requestStatus, message, business, videoList);
    }

    @Override
    public String toString() {
        return "MyVideoList [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getVideoList()="
                + getVideoList() + "]";
    }
}
