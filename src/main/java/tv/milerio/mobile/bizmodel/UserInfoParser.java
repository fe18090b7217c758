/*
 * Parses another user's profile reply with MessageInfoParser and returns it in an
 * OtherUserInfoResult. Unlike UserInfoCacheParser, it writes nothing to the cache.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.bizmodel.event.OtherUserInfoResult;
import tv.milerio.mobile.utils.MessageInfoParser;

class UserInfoParser implements ResponseParser {
	
	final UserModel userModel;

	UserInfoParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        // The parsed value, null included, is passed on without a check.
        UserInfo userInfo = MessageInfoParser.parseUserInfo(dataMsg);
        return new OtherUserInfoResult(statusCode, errorMsg, httpStatusCode,
                userInfo);
    }
    

}
