/*
 * Result event that adds a LoginInfo to the BaseResult status code, message and HTTP status; the
 * constructor stores it and the getter returns it unchanged.
 */
package tv.milerio.framework.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.model.LoginInfo;

public class LoginResultEvent extends BaseResult {

    private final LoginInfo loginInfo;

    public LoginResultEvent(int statusCode, String message, int httpStatusCode, LoginInfo loginInfo) {
        super(statusCode, message, httpStatusCode);
        this.loginInfo = loginInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
