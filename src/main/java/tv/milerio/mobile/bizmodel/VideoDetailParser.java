/*
 * Converts the body into one VideoInfo through JsonUtils.jsonToBean and returns it in a
 * VideoDetailResult with the status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.VideoDetailResult;

class VideoDetailParser implements ResponseParser {

    final GameVideoBizModel api;

    VideoDetailParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Only null is caught here, and it gives a null VideoInfo; an empty string still goes to
        // jsonToBean.
        if (dataMsg != null) {
            VideoInfo data = JsonUtils.jsonToBean(dataMsg, VideoInfo.class);
            return new VideoDetailResult(statusCode, errorMsg, httpStatusCode, data);
        }
        return new VideoDetailResult(statusCode, errorMsg, httpStatusCode, null);
    }
}
