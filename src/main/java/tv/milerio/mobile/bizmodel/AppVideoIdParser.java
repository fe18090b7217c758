/*
 * Turns a response body holding an app id and a video id into a VideoPointEvent, and passes the
 * status code, error message and HTTP status through unchanged.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.event.VideoPointEvent;
import tv.milerio.framework.utils.StringUtils;

class AppVideoIdParser implements ResponseParser {

    final GameVideoBizModel api;

    AppVideoIdParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {

        // Both ids stay 0 when the body is null or empty, so an event is still built when the body
        // has no data.
        int appId = 0;
        int videoId = 0;

        if (!StringUtils.isNullOrEmpty(dataMsg)) {
            JSONObject jsonRoot = new JSONObject(dataMsg);
            // getInt throws JSONException when "appid" or "videoid" is missing or not numeric, so
            // a non-empty body must carry both keys.
            appId = jsonRoot.getInt("appid");
            videoId = jsonRoot.getInt("videoid");
        }
        return new VideoPointEvent(statusCode, errorMsg, httpStatusCode, appId, videoId);
    }
}
