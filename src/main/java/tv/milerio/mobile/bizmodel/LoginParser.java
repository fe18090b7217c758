/*
 * Parses a login reply body into LoginInfo. When that yields a bean, it records the token with
 * UserManager, stamps the local login time and caches the info, then returns it in a
 * BaseResponseEvent.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.bizmodel.event.BaseResponseEvent;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.cache.CacheManager;

class LoginParser implements ResponseParser {
	
	final UserModel userModel;

	LoginParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        LoginInfo loginInfo = JsonUtils.jsonToBean(dataMsg,
                LoginInfo.class);
        // A null bean skips every side effect, but the event is still returned and carries null.
        if(loginInfo != null) {
        	UserManager.getInstance().setToken(loginInfo.token);
			// The time is set before caching, so the cached copy carries it.
			loginInfo.loginTime = System.currentTimeMillis();
			CacheManager.getInstance().getLoginInfoCache().cacheLoginInfo(loginInfo);
        }
        return new BaseResponseEvent(statusCode, errorMsg,
                httpStatusCode, loginInfo);
    }
    
}
