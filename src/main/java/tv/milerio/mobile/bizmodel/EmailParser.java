package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.event.EmailSendEvent;

class EmailParser implements ResponseParser {
	
	final UserModel userModel;

	EmailParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        // A refused request brings no message (dataMsg is null): it reads as an empty object, and
        // optString gives an empty email, so the event still reaches the screen.
        JSONObject rssp = new JSONObject(dataMsg == null ? "{}" : dataMsg);
        String email = rssp.optString("email");
        final EmailSendEvent result = new EmailSendEvent(statusCode, errorMsg,
                httpStatusCode, email);
        
        return result;
    }
    

}
