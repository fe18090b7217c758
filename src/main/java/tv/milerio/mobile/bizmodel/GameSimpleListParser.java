/*
 * Parses the body into a list of GameSimpleInfo through JsonUtils.jsonToList and returns it in a
 * HotGameListResponse with the status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.bizmodel.event.HotGameListResponse;

class GameSimpleListParser implements ResponseParser {

    final GameModel api;

    GameSimpleListParser(GameModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Stays null when the body is null or empty; only a non-empty body reaches jsonToList.
        List<GameSimpleInfo> result = null;
        if (!StringUtils.isNullOrEmpty(dataMsg)) {
            result = new ArrayList<GameSimpleInfo>();
            result = JsonUtils.jsonToList(dataMsg, GameSimpleInfo.class);
        }
        // The response is built on both paths, so a body with no data still gives a response that
        // carries the status fields.
        return new HotGameListResponse(statusCode, errorMsg, httpStatusCode, result);
    }
}
