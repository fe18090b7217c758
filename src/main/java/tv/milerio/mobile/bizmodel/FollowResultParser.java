/*
 * Reads the user id and app id from a follow or unfollow response and wraps them, with the status
 * and error fields, in a FollowResult or an UnFollowResult. The follow flag given at construction
 * picks which one.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.FollowResult;
import tv.milerio.mobile.bizmodel.event.UnFollowResult;

class FollowResultParser implements ResponseParser {
    final GameModel owner;

    final boolean follow;

    FollowResultParser(final GameModel owner, final boolean follow) {
        this.owner = owner;
        this.follow = follow;
    }

    @Override
    public BaseResult parseMessage(final int statusCode, final String errorMsg,
            final String dataMsg, final int httpStatusCode) throws JSONException {
        final JSONObject json = new JSONObject(dataMsg);
        // getInt throws JSONException when "userid" or "appid" is absent or not numeric, so no
        // result is built.
        final int userId = json.getInt("userid");
        final int gameId = json.getInt("appid");
        return follow ? new FollowResult(statusCode, errorMsg, httpStatusCode, userId, gameId)
                : new UnFollowResult(statusCode, errorMsg, httpStatusCode, userId, gameId);
    }

}
