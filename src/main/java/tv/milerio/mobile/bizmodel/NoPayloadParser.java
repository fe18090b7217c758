package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BizResponse;
import tv.milerio.framework.bizmodel.BizResponseParsers;
import tv.milerio.mobile.bizmodel.event.StatusOnlyResult;

/**
 * Builds a result carrying only the request identity and HTTP status; the response body is never
 * read.
 */
class NoPayloadParser implements BizResponseParsers.ResponseParser {
	
	final UserModel userModel;

	NoPayloadParser(UserModel userModel) {
		this.userModel = userModel;
	}
    
	@Override
    public BizResponse parseMessage(int reqHashCode, String reqUrl,
            String jsonMessage, int statusCode) throws JSONException {
        // jsonMessage is ignored, so an empty or malformed body still yields a result instead of a
        // JSONException.
        return new StatusOnlyResult(
                reqHashCode, reqUrl, statusCode);
    }

}
