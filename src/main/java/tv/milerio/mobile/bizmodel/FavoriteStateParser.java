/*
 * Reads a video id and its favorite state from a JSON body and returns them in a
 * FavoriteStatusResult.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.FavoriteStatusResult;

class FavoriteStateParser implements ResponseParser {

    final GameVideoBizModel api;

    FavoriteStateParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // No empty check comes before parsing, and getInt throws JSONException when either key is
        // missing, so the body must be a JSON object with both fields.
        JSONObject jsonRoot = new JSONObject(dataMsg);
        int videoId = jsonRoot.getInt("videoid");
        // Only the value 1 counts as favorited; 0, 2 or any other number gives false.
        boolean favSubscribe = jsonRoot.getInt("favorite_state") == 1;
        return new FavoriteStatusResult(statusCode, errorMsg, httpStatusCode, videoId, favSubscribe);
    }
}
