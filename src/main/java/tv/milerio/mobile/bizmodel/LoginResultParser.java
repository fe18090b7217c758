/*
 * Parses a login reply into LoginInfo only when the HTTP status is 200, then caches it, updates
 * UserManager and returns it in a LoginResultEvent.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.bizmodel.event.LoginResultEvent;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.cache.CacheManager;

class LoginResultParser implements ResponseParser {
	
	final UserModel userModel;

	LoginResultParser(UserModel userModel) {
		this.userModel = userModel;
	}
	
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg,
            String dataMsg, int httpStatusCode) throws JSONException {
        LoginInfo loginInfo = null;
        // Any other HTTP status leaves loginInfo null and skips parsing, so an error body is never
        // read as login data.
        if (httpStatusCode == 200) {
            loginInfo = JsonUtils.jsonToBean(dataMsg, LoginInfo.class);

            if (loginInfo != null) {
                // The time is stamped before caching. Unlike LoginParser, this also stores the
                // whole LoginInfo in UserManager, not just the token.
                loginInfo.loginTime = System.currentTimeMillis();
                CacheManager.getInstance().getLoginInfoCache()
                        .cacheLoginInfo(loginInfo);
                UserManager.getInstance().setToken(loginInfo.token);
                UserManager.getInstance().setLoginInfo(loginInfo);
            }
        }
        return new LoginResultEvent(statusCode, errorMsg, httpStatusCode,
                loginInfo);
    }
    

}
