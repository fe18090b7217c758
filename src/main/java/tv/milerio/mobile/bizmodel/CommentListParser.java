/*
 * Maps the response body to a list of CommentInfo through JsonUtils.jsonToList and wraps it in a
 * VideoCommentListResult with the status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.bizmodel.event.VideoCommentListResult;

class CommentListParser implements ResponseParser {

    final GameVideoBizModel api;

    CommentListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Null or empty bodies get no special case here, so their outcome depends on jsonToList.
        List<CommentInfo> result = JsonUtils.jsonToList(dataMsg, CommentInfo.class);
        return new VideoCommentListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
