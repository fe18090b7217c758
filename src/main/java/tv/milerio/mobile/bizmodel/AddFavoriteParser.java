/*
 * Turns the reply to an add-favorite POST into an AddFavoriteResult for the owner's ADD_FAVORITE
 * case.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.AddFavoriteResult;

class AddFavoriteParser implements ResponseParser {

    final GameVideoBizModel owner;

    AddFavoriteParser(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }

    /**
     * Status code, error message and HTTP status pass through unchanged. dataMsg is not read, so a
     * null or empty body still gives a result.
     */
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        int videoId = 12345;
        return new AddFavoriteResult(statusCode, errorMsg, httpStatusCode, videoId);
    }
}
