/*
 * Parses a video search reply into a SearchVideoResult that holds the total and the videos
 * SearchService.parseVideos builds from the "list" array.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.SearchVideoResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

class VideoSearchParser implements ResponseParser {
    final SearchService service;

    VideoSearchParser(final SearchService owner) {
        this.service = owner;
    }

    @Override
    public BaseResult parseMessage(final int statusCode, final String errorMsg,
            final String dataMsg, final int httpStatusCode) throws JSONException {
        final JSONObject json = new JSONObject(dataMsg);
        // A body that is not a JSON object throws JSONException; a missing total is 0, and a
        // missing list yields an empty video list.
        final int total = json.optInt("total");
        final JSONArray list = json.optJSONArray("list");
        final List<VideoInfo> result = service.parseVideos(list);
        return new SearchVideoResult(statusCode, errorMsg, httpStatusCode, total, result);
    }

}
