/*
 * Result holder that forwards the three status values to BaseResult and keeps an int videoId, an
 * int expired_time and a String download_url, each exposed through a getter and all set once in
 * the constructor.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class VideoDownloadResult extends BaseResult {
	private int videoId;

	/**
	 * Stored as the int passed in; no conversion or check happens here.
	 */
	private int expired_time;

	private String download_url;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param videoId
	 * @param expired_time
	 * @param download_url
	 */
	public VideoDownloadResult(int statusCode, String message,
			int httpStatusCode, int videoId, int expired_time, String download_url) {
		super(statusCode, message, httpStatusCode);
		this.videoId = videoId;
		this.expired_time = expired_time;
		// The last three arguments map in order: videoId, expired_time, download_url.
		this.download_url = download_url;
	}

	public int getVideoId() {
		return videoId;
	}

	public int getExpired_time() {
		return expired_time;
	}

	public String getDownload_url() {
		return download_url;
	}

	@Override
	public String toString() {
		// Prints the inherited status values followed by all three fields.
		return "VideoDownload [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getVideoId()="
				+ getVideoId() + ", getExpired_time()=" + getExpired_time()
				+ ", getDownload_url()=" + getDownload_url() + "]";
	}

}
