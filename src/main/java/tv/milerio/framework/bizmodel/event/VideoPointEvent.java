/*
 * Result event that adds an app id and a video id to the BaseResult status fields, both fixed at
 * construction.
 */
package tv.milerio.framework.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class VideoPointEvent extends BaseResult {

    private final int appId;
    private final int videoId;

    public VideoPointEvent(int statusCode, String message, int httpStatusCode, int appId, int videoId) {
        super(statusCode, message, httpStatusCode);
        this.appId = appId;
        this.videoId = videoId;
    }

    /**
     * Returns the value passed to the constructor as appId.
     */
    public int getGameId() {
        return appId;
    }

    public int getVideoId() {
        return videoId;
    }
}
