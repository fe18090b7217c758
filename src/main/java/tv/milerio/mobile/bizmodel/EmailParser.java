package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.BizResponse;
import tv.milerio.framework.bizmodel.BizResponseParsers;
import tv.milerio.framework.bizmodel.response.EmailSendEvent;

class EmailParser implements BizResponseParsers.ResponseParser {
	
	final UserModel userModel;

	EmailParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BizResponse parseMessage(int reqHashCode, String reqUrl,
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
