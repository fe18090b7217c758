/*
 * Converts the response body into one GameInfo through JsonUtils.jsonToBean and returns it in a
 * GameDetailResult together with the status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.event.GameDetailResult;

class GameDetailParser implements ResponseParser {

    final GameModel api;

    GameDetailParser(GameModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // The body reaches jsonToBean unchecked, so jsonToBean handles null or empty input.
        GameInfo result = JsonUtils.jsonToBean(dataMsg, GameInfo.class);
        return new GameDetailResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
