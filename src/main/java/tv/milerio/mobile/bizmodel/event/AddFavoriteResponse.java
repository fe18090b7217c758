/*
 * Carries the result of adding a favorite: the status code, message and HTTP status kept by
 * BaseResult, plus a timestamp from the server that toString prints after them.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class AddFavoriteResponse extends BaseResult {

    private long timestamp;

    public AddFavoriteResponse(int statusCode, String message, int httpStatusCode, long timestamp) {
        super(statusCode, message, httpStatusCode);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "AddFavorite [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage() + ", timestamp="
                + timestamp + "]";
    }

}
