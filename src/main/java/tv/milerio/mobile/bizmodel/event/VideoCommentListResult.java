/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of
 * CommentInfo for getCommentInfoList.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.CommentInfo;

public class VideoCommentListResult extends BaseResult {
	private List<CommentInfo> commentInfoList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param commentInfoList
	 */
	public VideoCommentListResult(int statusCode, String message,
			int httpStatusCode, List<CommentInfo> commentInfoList) {
		super(statusCode, message, httpStatusCode);
		// Keeps the caller's list reference, so the getter hands back that same list.
		this.commentInfoList = commentInfoList;
	}

	public List<CommentInfo> getCommentInfoList() {
		return commentInfoList;
	}

	@Override
	public String toString() {
		// Prints the inherited status values and then the list through its own toString; a null
		// list prints as null.
		return "VideoCommentList [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getCommentInfoList()="
				+ getCommentInfoList() + "]";
	}

}
