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
        // A refused request brings no message (jsonMessage is null): it reads as an empty object, and
        // optString gives an empty email, so the event still reaches the screen.
        JSONObject rssp = new JSONObject(jsonMessage == null ? "{}" : jsonMessage);
        String email = rssp.optString("email");
        final EmailSendEvent result = new EmailSendEvent(reqHashCode, reqUrl,
                statusCode, email);
        
        return result;
    }
    

}
