package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

/**
 * Outcome of a remove-favorite request for one video (VideoDetailActivity subscribes to it).
 */
public class RemoveFavoriteResponse extends BaseResult {

    /**
     * Passes the status, message and HTTP status to BaseResult. This class adds no fields.
     */
    public RemoveFavoriteResponse(int statusCode, String message, int httpStatusCode) {
        super(statusCode, message, httpStatusCode);
    }
}
