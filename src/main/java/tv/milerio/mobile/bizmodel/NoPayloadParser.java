package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.mobile.bizmodel.event.StatusOnlyResult;

/**
 * Builds a result carrying only the request identity and HTTP status; the response body is never
 * read.
 */
class NoPayloadParser implements ResponseParser {
	
	final UserModel userModel;

	NoPayloadParser(UserModel userModel) {
		this.userModel = userModel;
	}
    
	@Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        // dataMsg is ignored, so an empty or malformed body still yields a result instead of a
        // JSONException.
        return new StatusOnlyResult(
                statusCode, errorMsg, httpStatusCode);
    }

}
