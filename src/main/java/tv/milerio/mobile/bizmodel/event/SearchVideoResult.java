/*
 * Result holder that forwards the three status values to BaseResult and keeps a total count and a
 * list of VideoInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class SearchVideoResult extends BaseResult {
	/**
	 * Held apart from the list and set only from the constructor argument, so it need not match
	 * videoInfoList.size().
	 */
	private int total;
	private List<VideoInfo> videoInfoList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param businessType
	 * @param total
	 * @param videoInfoList
	 */
	public SearchVideoResult(int statusCode, String message,
			int httpStatusCode, int total, List<VideoInfo> videoInfoList) {
		super(statusCode, message, httpStatusCode);
		this.total = total;
		// The list reference is stored without copying.
		this.videoInfoList = videoInfoList;
	}

	public int getTotal() {
		return total;
	}

	public List<VideoInfo> getVideoInfoList() {
		return videoInfoList;
	}

	@Override
	public String toString() {
		// Prints the inherited status values, the total, then the list.
		return "SearchVideoResult [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getTotal()="
				+ getTotal() + ", getVideoInfoList()=" + getVideoInfoList()
				+ "]";
	}

}
