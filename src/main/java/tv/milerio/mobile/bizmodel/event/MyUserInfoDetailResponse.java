/*
 * Returns a user's profile as a UserInfo, alongside the BaseResult status, message and HTTP
 * status; toString relies on UserInfo's own toString for the profile part.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.model.UserInfo;

public class MyUserInfoDetailResponse extends BaseResult {

    /**
     * Null whenever the constructor received null, so check it before use.
     */
    private UserInfo userInfo;

    public MyUserInfoDetailResponse(int statusCode, String message, int httpStatusCode, UserInfo userInfo) {
        super(statusCode, message, httpStatusCode);
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "MyUserInfoDetail [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
                + ", getUserInfo()=" + getUserInfo() + "]";
    }

}
