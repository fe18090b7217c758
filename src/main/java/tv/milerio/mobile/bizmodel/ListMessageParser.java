package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BizResult;
import tv.milerio.mobile.bizmodel.event.HotSearchRecommendListResponse;

class ListMessageParser implements ResponseParser {
	final SearchService model;

	ListMessageParser(SearchService model) {
		this.model = model;
	}

	@Override
	public BizResult parseMessage(int resultCode, String message, String jsonContent, int statusCode)
			throws JSONException {
		JSONArray array = new JSONArray(jsonContent);
		List list = model.parseHotSearchList(array);
		return new HotSearchRecommendListResponse(resultCode, message, statusCode, list);
	}
}
