package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.mobile.bizmodel.event.EmailVerifyResult;

/**
 * Passes the reply body through unparsed. The raw dataMsg, even when null or empty, goes into an
 * EmailVerifyResult with the status code, error message and HTTP status.
 */
class RawStringParser implements ResponseParser {
	
	final UserModel userModel;

	RawStringParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        EmailVerifyResult result = new EmailVerifyResult(statusCode, errorMsg,
                httpStatusCode, dataMsg);
        return result;
    }
    

}
