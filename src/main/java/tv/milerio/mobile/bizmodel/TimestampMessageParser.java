/*
 * Builds an AddFavoriteResponse whose timestamp is read from the "timestamp" field of the JSON
 * object body.
 */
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
	public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode)
			throws JSONException {
		AddFavoriteResponse result;
		// A null body gives timestamp 0 instead of failing; a body with no "timestamp" field makes
		// getLong throw JSONException.
		if (dataMsg != null) {
			JSONObject object = new JSONObject(dataMsg);
			long timestamp = object.getLong("timestamp");
			result = new AddFavoriteResponse(statusCode, dataMsg, httpStatusCode, timestamp);
		} else {
			result = new AddFavoriteResponse(statusCode, dataMsg, httpStatusCode, 0L);
		}
		return result;
	}
}
