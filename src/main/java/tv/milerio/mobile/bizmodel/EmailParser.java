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
    public BaseResult parseMessage(int reqHashCode, String reqUrl,
            String jsonMessage, int statusCode) throws JSONException {
        JSONObject rssp = new JSONObject(jsonMessage);
        // optString returns an empty string instead of throwing when "email" is absent, so a
        // missing field never fails parsing.
        String email = rssp.optString("email");
        final EmailSendEvent result = new EmailSendEvent(reqHashCode, reqUrl,
                statusCode, email);
        
        return result;
    }
    

}
