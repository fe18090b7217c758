/*
 * Unwraps a body shaped like {"update_time":…,"data":…} and hands the data part to
 * GameVideoBizModel.parseVideoList. It returns the videos with the update time in a
 * WeekRankVideoListResult.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.WeekRankVideoListResult;

class TimedVideoFeedParser implements ResponseParser {

    final GameVideoBizModel api;

    TimedVideoFeedParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Only null skips parsing, giving a null list and update time 0. Any other body must be a
        // JSON object with both keys, or getLong and getString throw JSONException.
        if (dataMsg != null) {
            JSONObject jsonRoot = new JSONObject(dataMsg);
            long updateTime = jsonRoot.getLong("update_time");
            String jsonList = jsonRoot.getString("data");
            List<VideoInfo> result = api.parseVideoList(jsonList);
            return new WeekRankVideoListResult(statusCode, errorMsg, httpStatusCode, result, updateTime);
        }
        return new WeekRankVideoListResult(statusCode, errorMsg, httpStatusCode, null, 0L);
    }
}
