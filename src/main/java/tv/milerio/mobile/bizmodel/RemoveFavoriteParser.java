/*
 * Wraps the reply to a single-favorite DELETE in a RemoveFavoriteResponse for the owner's
 * REMOVE_FAVORITE case.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.RemoveFavoriteResponse;

class RemoveFavoriteParser implements ResponseParser {

    final GameVideoBizModel owner;

    RemoveFavoriteParser(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }

    /**
     * Only the status code, error message and HTTP status are kept. dataMsg is not read, so a null
     * or empty body is accepted.
     */
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        return new RemoveFavoriteResponse(statusCode, errorMsg, httpStatusCode);
    }
}
