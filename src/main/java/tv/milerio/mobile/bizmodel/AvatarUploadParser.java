/*
 * Turns the JSON body of an upload-token reply into a GetUploadTokenResponse: status code, error
 * message and HTTP status pass through unchanged, and the token and key come from the body.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.mobile.bizmodel.event.GetUploadTokenResponse;

class AvatarUploadParser implements ResponseParser {
	
	final UserModel userModel;

	AvatarUploadParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
	@Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        JSONObject json = new JSONObject(dataMsg);
        // getString throws JSONException when a key is absent, so both fields must be in the body.
        String uploadToken = json.getString("avatar_upload_token");
        String key = json.getString("avatar_key");
        return new GetUploadTokenResponse(statusCode, errorMsg, httpStatusCode,
                uploadToken, key);
    }

}
