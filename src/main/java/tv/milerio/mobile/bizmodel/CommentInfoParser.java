/*
 * Maps a comment reply body onto a CommentInfo bean with JsonUtils and wraps it in a
 * VideoCommentResult, along with the reply's status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.bizmodel.event.VideoCommentResult;

class CommentInfoParser implements ResponseParser {
	
	final UserModel userModel;

	CommentInfoParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        // Whatever jsonToBean returns, null included, goes into the result without a check.
        CommentInfo commentInfo = JsonUtils.jsonToBean(dataMsg,
                CommentInfo.class);
        VideoCommentResult result = new VideoCommentResult(statusCode,
                errorMsg, httpStatusCode, commentInfo);
        return result;
    }
    
}
