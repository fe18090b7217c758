/*
 * Parses the whole body through GameVideoBizModel.parseVideoList and returns the videos in a
 * FavoriteVideoListResult with the status fields.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.FavoriteVideoListResult;

class VideoPageParser implements ResponseParser {

    final GameVideoBizModel api;

    VideoPageParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // There is no guard or wrapper step, so parseVideoList decides what a null or empty body
        // gives.
        List<VideoInfo> result = api.parseVideoList(dataMsg);
        return new FavoriteVideoListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
