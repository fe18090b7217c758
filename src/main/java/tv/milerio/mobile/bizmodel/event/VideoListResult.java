/*
 * Base for the video list results shown here: five subclasses extend it, pass their first four
 * constructor arguments up unchanged and override toString.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class VideoListResult extends BaseResult {
	private List<VideoInfo> videoList;

	public VideoListResult(int statusCode, String message, int httpStatusCode,
			List<VideoInfo> videoList) {
		super(statusCode, message, httpStatusCode);
		// Stores the caller's list by reference; subclasses reach it only through getVideoList.
		this.videoList = videoList;
	}

	public List<VideoInfo> getVideoList() {
		return videoList;
	}

	public String toString() {
		return "VideoList [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getVideoList()="
				+ getVideoList() + "]";
	}

}
