/*
 * Parses a JSON array body into a list of strings and returns it in a
 * SearchKeywordRecommendResult, together with the status, error text and HTTP code.
 */
package tv.milerio.mobile.bizmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.SearchKeywordRecommendResult;

class StringListMessageParser implements ResponseParser {
	final SearchService model;

	StringListMessageParser(SearchService model) {
		this.model = model;
	}

	@Override
	public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode)
			throws JSONException {
		JSONArray array = new JSONArray(dataMsg);
		List<String> list = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				String str = array.getString(i);
				// Null or empty entries are dropped, so ["a","","b"] yields [a, b] and an array of
				// only empty strings gives an empty list.
				if (StringUtils.isNullOrEmpty(str)) {
					continue;
				}
				list.add(str);
			}
		}
		return new SearchKeywordRecommendResult(statusCode, errorMsg, httpStatusCode, list);
	}
}
