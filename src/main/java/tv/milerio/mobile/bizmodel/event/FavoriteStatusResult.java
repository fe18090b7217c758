/*
 * Result holder that forwards the three status values to BaseResult and pairs an int videoId with
 * a boolean flag, both fixed at construction since no setters exist.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class FavoriteStatusResult extends BaseResult {
    private int videoId;
    /**
     * Read back through isFavorite; it holds only the value passed to the constructor.
     */
    private boolean favorite;

    public FavoriteStatusResult(int statusCode, String message, int httpStatusCode, int videoId, boolean favorite) {
        super(statusCode, message, httpStatusCode);
        this.videoId = videoId;
        this.favorite = favorite;
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public String toString() {
        // Prints both inherited status values followed by the id and the flag.
        return "FavoriteStatus [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getVideoId()="
                + getVideoId() + ", isFavorite()=" + isFavorite() + "]";
    }

}
