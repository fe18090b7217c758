/*
 * Hands the whole body to GameVideoBizModel.parseVideoList and wraps the videos in a
 * RecommendVideoListResult with the status fields.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.RecommendVideoListResult;

class VideoFeedParser implements ResponseParser {
    final GameVideoBizModel api;

    VideoFeedParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // The body is taken as the list itself, with no update_time wrapper, and parseVideoList is
        // left to handle null or empty bodies.
        List<VideoInfo> result = api.parseVideoList(dataMsg);
        return new RecommendVideoListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
