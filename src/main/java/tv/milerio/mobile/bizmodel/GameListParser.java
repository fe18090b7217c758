/*
 * Turns the body into a game list through GameModel.parseGameList and returns it in a
 * FollowGameListResult with the status fields.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.FollowGameListResult;

class GameListParser implements ResponseParser {

    /**
     * Provides parseGameList.
     */
    final GameModel api;

    GameListParser(GameModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // A null or empty body skips parsing and leaves the list null.
        List result = null;
        if (!StringUtils.isNullOrEmpty(dataMsg)) {
            result = api.parseGameList(dataMsg);
        }
        return new FollowGameListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
