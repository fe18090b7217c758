/*
 * Result holder that forwards the three status values to BaseResult and keeps a total count and a
 * list of UserInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.model.UserInfo;

public class SearchUserResult extends BaseResult {
	/**
	 * Kept apart from userInfoList, so it holds the passed count and is not derived from the list
	 * size.
	 */
	private int total;
	private List<UserInfo> userInfoList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param businessType
	 * @param total
	 * @param userInfoList
	 */
	public SearchUserResult(int statusCode, String message,
			int httpStatusCode, int total, List<UserInfo> userInfoList) {
		super(statusCode, message, httpStatusCode);
		this.total = total;
		// Only the list reference is stored, so the getter returns the caller's own list object.
		this.userInfoList = userInfoList;
	}

	public int getTotal() {
		return total;
	}

	public List<UserInfo> getUserInfoList() {
		return userInfoList;
	}

	@Override
	public String toString() {
		// Prints the inherited status values, the total, then the list.
		return "SearchUserResult [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getTotal()="
				+ getTotal() + ", getUserInfoList()=" + getUserInfoList() + "]";
	}

}
