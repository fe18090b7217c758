/*
 * Result holder that hands the status code, message and HTTP status code to BaseResult and keeps
 * one extra int, which getmVideoId returns and toString prints.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class AddFavoriteResult extends BaseResult {
	private int videoId;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param otherParameters
	 */
	public AddFavoriteResult(int statusCode, String message, int httpStatusCode,
			int otherParameters) {
		super(statusCode, message, httpStatusCode);
		// The last constructor argument, otherParameters, becomes the value later read through
		// getmVideoId and shown as mVideoId.
		videoId = otherParameters;
	}

	public int getmVideoId() {
		return videoId;

	}

	public String toString() {
		return "AddFavorite [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", mVideoId=" + videoId
				+ "]";
	}

}
