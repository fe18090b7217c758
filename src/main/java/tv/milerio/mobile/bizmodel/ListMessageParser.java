/*
 * Turns a response body holding a JSON array into a HotSearchRecommendListResponse. Element
 * conversion is left to SearchService.parseHotKeywords, and status, error text and HTTP code are
 * passed through.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.HotSearchRecommendListResponse;

class ListMessageParser implements ResponseParser {
	final SearchService model;

	ListMessageParser(SearchService model) {
		this.model = model;
	}

	@Override
	public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode)
			throws JSONException {
		// A body that isn't a JSON array throws JSONException out of parseMessage.
		JSONArray array = new JSONArray(dataMsg);
		List list = model.parseHotKeywords(array);
		return new HotSearchRecommendListResponse(statusCode, errorMsg, httpStatusCode, list);
	}
}
