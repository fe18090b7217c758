/*
 * Reads a list of integers from the body through GameVideoBizModel.parseIntegerList and returns it
 * in a UserFavoriteListResult.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.UserFavoriteListResult;

class CategoryListParser implements ResponseParser {

    /**
     * Provides parseIntegerList.
     */
    final GameVideoBizModel api;

    CategoryListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Stays null for a null or empty body, so users of the result must handle a null list as
        // well as an empty one.
        List result = null;
        if (!StringUtils.isNullOrEmpty(dataMsg)) {
            result = api.parseIntegerList(dataMsg);
        }
        return new UserFavoriteListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
