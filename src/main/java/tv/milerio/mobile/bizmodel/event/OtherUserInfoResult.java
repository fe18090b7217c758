/*
 * Result holder that forwards the three status values to BaseResult and keeps one UserInfo for
 * getUserInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.model.UserInfo;

public class OtherUserInfoResult extends BaseResult {
	private UserInfo userInfo;

	public OtherUserInfoResult(int statusCode, String message,
			int httpStatusCode, UserInfo userInfo) {
		super(statusCode, message, httpStatusCode);
		// Keeps the caller's UserInfo reference; the getter hands back that same object.
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public String toString() {
		return "OtherUserInfoDetail [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getUserInfo()="
				+ getUserInfo() + "]";
	}

}
