/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of Integer
 * for getVideoIdList.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;

public class UserFavoriteListResult extends BaseResult {

	/**
	 * Holds boxed Integer values, stored by reference exactly as the constructor receives the
	 * list.
	 */
	private List<Integer> videoIdList;

	public UserFavoriteListResult(int statusCode, String message,
			int httpStatusCode, List<Integer> videoIdList) {
		super(statusCode, message, httpStatusCode);
		this.videoIdList = videoIdList;
	}

	public List<Integer> getVideoIdList() {
		return videoIdList;
	}

	public String toString() {
		// Prints the list first, then the inherited status code and message.
		return "UserFavoriteList [mVideoIdList=" + videoIdList
				+ ", getStatusCode()=" + getStatusCode() + ", getMessage()="
				+ getMessage() + "]";
	}

}
