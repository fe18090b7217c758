package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.AddFavoriteResponse;

class TimestampMessageParser implements ResponseParser {
	final SearchService model;

	TimestampMessageParser(SearchService model) {
		this.model = model;
	}

	@Override
	public BaseResult parseMessage(int resultCode, String message, String jsonContent, int statusCode)
			throws JSONException {
		AddFavoriteResponse result;
		if (jsonContent != null) {
			JSONObject object = new JSONObject(jsonContent);
			long timestamp = object.getLong("timestamp");
			result = new AddFavoriteResponse(resultCode, jsonContent, statusCode, timestamp);
		} else {
			result = new AddFavoriteResponse(resultCode, jsonContent, statusCode, 0L);
		}
		return result;
	}
}
