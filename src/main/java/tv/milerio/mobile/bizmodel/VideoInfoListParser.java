/*
 * Passes the whole body to GameVideoBizModel.parseVideoList and returns the videos in a
 * MyVideoListResult with the status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.MyVideoListResult;

class VideoInfoListParser implements ResponseParser {

    final GameVideoBizModel api;

    VideoInfoListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // No check or unwrapping happens first, so null or empty input is up to parseVideoList.
        List<VideoInfo> result = api.parseVideoList(dataMsg);
        return new MyVideoListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
