package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.bizmodel.event.VideoCommentListResult;

/**
 * Turns a comment array into a VideoCommentListResult. Null or empty input goes to
 * JsonUtils.jsonToList unchecked.
 */
class CommentListParser implements ResponseParser {

    final GameVideoBizModel api;

    CommentListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int requestType, String reqKey, String json, int seqNo) throws JSONException {
        List<CommentInfo> result = JsonUtils.jsonToList(json, CommentInfo.class);
        return new VideoCommentListResult(requestType, reqKey, seqNo, result);
    }
}
