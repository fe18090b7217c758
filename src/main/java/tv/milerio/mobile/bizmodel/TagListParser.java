/*
 * Reads a list of integers through GameModel.parseIntegerList and returns it in a
 * UserLikeGameListResult with the status fields.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.UserLikeGameListResult;

class TagListParser implements ResponseParser {

    /**
     * Provides parseIntegerList.
     */
    final GameModel api;

    TagListParser(GameModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Left null when the body is null or empty, so the result may carry no list at all.
        List result = null;
        if (!StringUtils.isNullOrEmpty(dataMsg)) {
            result = api.parseIntegerList(dataMsg);
        }
        return new UserLikeGameListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
