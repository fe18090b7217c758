/*
 * Ignores the reply body and returns an EmailVerifyStatusResult holding only the status code,
 * error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.mobile.bizmodel.event.EmailVerifyStatusResult;

class LogoutParser implements ResponseParser {
	
	final UserModel userModel;

	LogoutParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        // dataMsg is never read, so an empty or malformed body cannot throw here.
        return new EmailVerifyStatusResult(statusCode, errorMsg, httpStatusCode);
    }

}
