/*
 * Result holder that forwards the three status values to BaseResult and keeps a single CommentInfo
 * for getCommentInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.CommentInfo;

public class VideoCommentResult extends BaseResult {
	private CommentInfo commentInfo;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param commentInfo
	 */
	public VideoCommentResult(int statusCode, String message, int httpStatusCode,
			CommentInfo commentInfo) {
		super(statusCode, message, httpStatusCode);
		this.commentInfo = commentInfo;
	}

	@Override
	public String toString() {
		// Prints only the CommentInfo, through its own toString, and leaves out the inherited
		// status values.
		return "VideoComment [commentInfo=" + commentInfo + "]";
	}

	public CommentInfo getCommentInfo() {
		return commentInfo;
	}
}
