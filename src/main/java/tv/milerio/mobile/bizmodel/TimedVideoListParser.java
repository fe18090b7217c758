/*
 * Unwraps a body that carries update_time and data and passes the data part as text to
 * GameVideoBizModel.parseVideoList. It returns the list with that time in a
 * DayRankVideoListResult.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.DayRankVideoListResult;

class TimedVideoListParser implements ResponseParser {

    final GameVideoBizModel api;

    TimedVideoListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // A null body gives a null list and time 0. For {"update_time":1200,"data":…} the result
        // carries 1200, and a missing key throws JSONException.
        if (dataMsg != null) {
            JSONObject jsonRoot = new JSONObject(dataMsg);
            long updateTime = jsonRoot.getLong("update_time");
            String jsonList = jsonRoot.getString("data");
            List<VideoInfo> result = api.parseVideoList(jsonList);
            return new DayRankVideoListResult(statusCode, errorMsg, httpStatusCode, result, updateTime);
        }
        return new DayRankVideoListResult(statusCode, errorMsg, httpStatusCode, null, 0L);
    }
}
