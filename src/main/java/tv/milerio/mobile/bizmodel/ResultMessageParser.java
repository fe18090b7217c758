/*
 * Response parser that ignores the data body and wraps only the status code, error message and
 * HTTP status in an EmptyStatusResult; UserModel uses it for nickname update replies.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.EmptyStatusResult;

class ResultMessageParser implements ResponseParser {
	final UserModel model;

	ResultMessageParser(UserModel model) {
		this.model = model;
	}

	@Override
	public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode)
			throws JSONException {
		return new EmptyStatusResult(statusCode, errorMsg, httpStatusCode);
	}
}
