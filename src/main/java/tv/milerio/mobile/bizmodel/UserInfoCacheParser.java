/*
 * Parses a user profile reply with MessageInfoParser, caches a non-null result in the per-user
 * cache, and wraps it in a MyUserInfoDetailResponse.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.MessageInfoParser;

class UserInfoCacheParser implements ResponseParser {
	
	final UserModel userModel;

	UserInfoCacheParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        UserInfo userInfo = MessageInfoParser.parseUserInfo(dataMsg);
        if (userInfo != null) {
            // The cache key is the id as text, so userId 42 uses the cache "42". A null userInfo
            // is not cached but is still returned.
            CacheManager.getInstance().getUserInfoCache(userInfo.userId + "")
                    .cacheUserInfo(userInfo);
        }

        return new MyUserInfoDetailResponse(statusCode, errorMsg, httpStatusCode,
                userInfo);
    }
    

}
