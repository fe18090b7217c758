/*
 * Hands the whole body to GameVideoBizModel.parseVideoList and wraps the videos in a
 * GameLatestVideoListResponse with the status fields.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.GameLatestVideoListResponse;

class VideoRankParser implements ResponseParser {
    final GameVideoBizModel api;

    VideoRankParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // The body is read as a bare list with no update_time, so null or empty input is left to
        // parseVideoList.
        List<VideoInfo> result = api.parseVideoList(dataMsg);
        return new GameLatestVideoListResponse(statusCode, errorMsg, httpStatusCode, result);
    }
}
