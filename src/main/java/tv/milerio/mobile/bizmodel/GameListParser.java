package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.FollowGameListResult;

/**
 * Parses followed games through GameModel.parseGameList. A null or empty body gives a null list.
 */
class GameListParser implements ResponseParser {

    final GameModel api;

    GameListParser(GameModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int requestType, String reqKey, String json, int seqNo) throws JSONException {
        List result = null;
        if (!StringUtils.isNullOrEmpty(json)) {
            result = api.parseGameList(json);
        }
        return new FollowGameListResult(requestType, reqKey, seqNo, result);
    }
}
