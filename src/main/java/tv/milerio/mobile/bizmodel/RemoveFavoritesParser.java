/*
 * Reads how many favorites a batch DELETE removed and wraps the count in a DeleteFavoritesResult
 * for the owner's REMOVE_FAVORITE_LIST case.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.DeleteFavoritesResult;

class RemoveFavoritesParser implements ResponseParser {

    final GameVideoBizModel owner;

    RemoveFavoritesParser(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        int number = 0;
        // If dataMsg is null or empty, the count is reported as 0.
        if (!StringUtils.isNullOrEmpty(dataMsg))
        {
            JSONObject obj = new JSONObject(dataMsg);
            // optInt gives 0 when "number" is absent or not numeric, so {"number":3} yields 3 and
            // {} yields 0. A body that is not JSON still throws from the constructor above.
            number = obj.optInt("number");
        }


        return new DeleteFavoritesResult(statusCode, errorMsg, httpStatusCode, number);
    }
}
