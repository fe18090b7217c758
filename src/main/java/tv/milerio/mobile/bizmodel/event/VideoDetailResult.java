/*
 * Result holder that forwards the three status values to BaseResult and keeps a single VideoInfo
 * for getVideoInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class VideoDetailResult extends BaseResult {
	private VideoInfo videoInfo;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param videoInfo
	 */
	public VideoDetailResult(int statusCode, String message, int httpStatusCode,
			VideoInfo videoInfo) {
		super(statusCode, message, httpStatusCode);
		// Stores the VideoInfo reference as passed; null is accepted.
		this.videoInfo = videoInfo;
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	@Override
	public String toString() {
		// Prints the inherited status values, then the VideoInfo through its own toString.
		return "VideoDetail [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getVideoInfo()="
				+ getVideoInfo() + "]";
	}

}
