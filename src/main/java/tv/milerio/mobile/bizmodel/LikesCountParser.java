/*
 * Reads a video id and its like count from the body into a LikesCountResult.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.event.LikesCountResult;
import tv.milerio.framework.utils.StringUtils;

class LikesCountParser implements ResponseParser {

    final GameVideoBizModel api;

    LikesCountParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Both stay 0 for a null or empty body.
        int videoId = 0, likes = 0;
        if (!StringUtils.isNullOrEmpty(dataMsg)) {
            JSONObject jsonRoot = new JSONObject(dataMsg);
            // optInt returns 0 instead of throwing when a key is missing or not numeric, so
            // {"videoid":5} gives videoId 5 and likes 0.
            videoId = jsonRoot.optInt("videoid");
            likes = jsonRoot.optInt("likes_count");
        }
        return new LikesCountResult(statusCode, errorMsg, httpStatusCode, videoId, likes);
    }
}
