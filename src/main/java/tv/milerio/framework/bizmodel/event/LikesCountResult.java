/*
 * Result event that pairs a video id with its like count on top of the BaseResult status fields;
 * both are set at construction and only read afterwards.
 */
package tv.milerio.framework.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class LikesCountResult extends BaseResult {

    private final int videoId;
    private final int likes;

    public LikesCountResult(int statusCode, String message, int httpStatusCode, int videoId, int likes) {
        super(statusCode, message, httpStatusCode);
        this.videoId = videoId;
        this.likes = likes;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getLikes() {
        return likes;
    }
}
