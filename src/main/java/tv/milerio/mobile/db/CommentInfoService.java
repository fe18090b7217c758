/*
 * Keeps one video's comments in memory, backed by a per-user MyCommentService store, and judges
 * the local copy fresh, stale or expired by comparing referTime with the store's UPDATE_TIME and
 * OVER_TIME. Callers get the shared instance from getInstance, set the video id, then load through
 * initCommentInfos or handCommentInfos. Added comments are saved to the store and appended
 * locally. getCommentInfoList merges a separately supplied pre-refresh list with the cached one by
 * timestamp.
 */
package tv.milerio.mobile.db;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.db.service.MyCommentService;

public class CommentInfoService implements Serializable {
	private static final long serialVersionUID = 5442399740485826799L;
	/**
	 * 本地缓存的列表
	 */
	private List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
	/**
	 * 刷新时刻之前的列表
	 */
	private List<CommentInfo> beforeReferTimeList = new ArrayList<CommentInfo>();
	/**
	 * 视频Id
	 */
	private int videoId;
	/**
	 * These are static, so one service and its user id are shared by every caller; getInstance
	 * replaces commentService when the user id changes.
	 */
	private static CommentInfoService instance;
	private static MyCommentService commentService;
	private static String serviceUserId;
	private CommentTimeComparator comparator = new CommentTimeComparator();

	/**
	 * 刷新时刻
	 */
	private long referTime = System.currentTimeMillis();

	private CommentInfoService() {
	}

	/**
	 * Returns null until the first call with a non-null context and non-empty userId. Later calls
	 * with another userId rebuild the MyCommentService for that user.
	 */
	public static CommentInfoService getInstance(Context context, String userId) {
		if (context != null && userId != null && !userId.equals("")) {
			if (instance == null) {
				instance = new CommentInfoService();
			}
			if (commentService == null || !userId.equals(serviceUserId)) {
				commentService = new MyCommentService(context, userId);
				serviceUserId = userId;
			}
		}
		return instance;
	}

	/**
	 * 获得本地列表的缓存状态
	 * 
	 * @param startTime 与当前时间比较的时间戳
	 * @return 0、1 或 -1
	 */
	public int getLocalListStatus(long startTime) {
		// update
		if (System.currentTimeMillis() - startTime < MyCommentService.UPDATE_TIME) {
			return 0;
		}
		// refresh
		if (System.currentTimeMillis() - startTime > MyCommentService.OVER_TIME) {
			return 1;
		}
		// Elapsed time is tested against UPDATE_TIME first, so a value below it returns 0 even if
		// it were also past OVER_TIME; -1 means neither threshold applies.
		return -1;
	}

	public long gerReferTime() {
		return referTime;
	}

	/**
	 * 获得本地缓存列表的条数
	 */
	public int getLocalListNum() {
		if (commentInfos == null) {
			return 0;
		} else {
			return commentInfos.size();
		}
	}

	/**
	 * 设置评论的视频ID
	 * 
	 * @param videoId
	 */
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void initCommentInfos() {
		if (commentService != null) {
			if (commentInfos != null) {
				// Clearing empties the old list object itself, which getCommentInfoList may
				// already have handed out, before the field is replaced by the query result.
				commentInfos.clear();
			}
			if (commentInfos == null) {
				commentInfos = new ArrayList<CommentInfo>();
			}
			this.commentInfos = commentService.queryByVideoId(videoId);
			// referTime becomes the timstamp of the last loaded comment, or the current time when
			// none were found.
			refreshReferTime();
		}
	}

	/**
	 * 添加到评论列表里并保存到数据库
	 * 
	 * @param commentInfo
	 */
	public void addComment(CommentInfo commentInfo) {
		if (commentInfos == null) {
			commentInfos = new ArrayList<CommentInfo>();
		}
		if (commentInfo != null && commentService != null) {
			// Saves to the store before adding locally, and switches videoId to the comment's
			// video, so later loads query that video.
			commentService.save(commentInfo);
			commentInfos.add(commentInfo);
			setVideoId(commentInfo.videoId);
		}
	}

	/**
	 * 返回评论的列表，刷新时刻前有数据时与本地缓存合并
	 * 
	 * @return
	 */
	public List<CommentInfo> getCommentInfoList() {
		// Returns one of the stored lists itself rather than a copy, except after a merge; when
		// both lists are empty it returns this new empty list.
		List<CommentInfo> commentInfoList = new ArrayList<CommentInfo>();
		if (commentInfos == null) {
			commentInfos = new ArrayList<CommentInfo>();
		}
		// 刷新时刻前有数据
		if (beforeReferTimeList.size() > 0) {
			// 缓存中的有数据，合并两个数据
			if (commentInfos.size() > 0) {
				// The merge puts larger timstamp values first; e.g. [30,10] and [20,5] give
				// [30,20,10,5]. The output is ordered only if both inputs already are, and on
				// equal times the cached entry goes first.
				commentInfoList = mergeCommentLists(beforeReferTimeList, commentInfos);
			} else {
				commentInfoList = beforeReferTimeList;
			}
		} else {
			if (commentInfos.size() > 0) {
				commentInfoList = commentInfos;
			}
		}
		return commentInfoList;
	}

	/**
	 * 设置刷新时刻前的列表
	 * 
	 * @param beforeReferTimeList
	 */
	public void SetBeforeReferTimeList(List<CommentInfo> beforeReferTimeList) {
		// The list is kept by reference and must not be null, since getCommentInfoList calls
		// size() on it.
		this.beforeReferTimeList = beforeReferTimeList;
	}

	/**
	 * 直接加载本地缓存数据
	 */
	public void handCommentInfos() {
		// Reads commentService without a null check, so getInstance must have succeeded first. A
		// stale status refreshes the stored times; an expired status deletes entries before
		// referTime, reloads the list and resets referTime.
		this.commentInfos = commentService.queryByVideoId(videoId);
		if (this.commentInfos == null) {
			// 缓存中没有数据
			refreshReferTime();
		} else {// 缓存中存在数据
			if (getLocalListStatus(referTime) == 0) {
				updateSavedTime();
			}
			if (getLocalListStatus(referTime) == 1) {
				removeOverTime();
				loadComments();
				refreshReferTime();
			}
		}
	}

	/**
	 * 发送评论
	 * 
	 * @param userModel
	 * @param comment
	 */
	public void sendComments(UserModel userModel, String comment) {
		// Sends through userModel with the current videoId; the local list is not changed here.
		userModel.videoComment(videoId, comment);
	}

	/**
	 * 退出页面前，进行的操作
	 */
	public void quitUpdate() {
		if (commentInfos != null && !commentInfos.isEmpty()) {
			long timestamp = commentInfos.get(0).timstamp;
		}
	}

	/**
	 * 删除刷新时刻之前的数据
	 */
	private void removeOverTime() {
		if (commentService != null) {
			commentService.removeOverTime(videoId, referTime);
		}
	}

	/**
	 * 更新数据库时间
	 */
	private void updateSavedTime() {
		if (referTime > 0) {
			if (commentService != null) {
				commentService.update(referTime);
			}
		}
	}

	/**
	 * 加载数据
	 */
	private void loadComments() {
		if (commentService != null) {
			if (commentInfos == null) {
				commentInfos = new ArrayList<CommentInfo>();
			}
			commentInfos = commentService.queryByVideoId(videoId);
		}
	}

	/**
	 * 设置referTime
	 */
	private void refreshReferTime() {
		if (commentInfos != null) {
			if (commentInfos.size() != 0) {
				referTime = commentInfos.get(commentInfos.size() - 1).timstamp;
			} else {
				referTime = System.currentTimeMillis();
			}
		} else {
			referTime = System.currentTimeMillis();
		}
	}

	/**
	 * 从本地缓存列表中删除与给定列表相同的数据
	 * 
	 * @param list1
	 */
	private void removeSame(List<CommentInfo> list1) {
		if (list1 != null) {
			if (list1.size() > 0 && commentInfos.size() > 0) {
				if (commentInfos != null) {
					commentInfos.removeAll(list1);
				}
			}
		}
	}

	/**
	 * 根据评论时间对评论进行排序
	 * 
	 * @param list1
	 * @param list2
	 * @return
	 */
	private List<CommentInfo> mergeCommentLists(List<CommentInfo> list1, List<CommentInfo> list2) {
		List<CommentInfo> allCommentsList = new ArrayList<CommentInfo>();
		int index = 0;
		int index1 = index;
		int index2 = index;
		while (index1 < list1.size() && index2 < list2.size()) {
			if (isEarlier(list1.get(index1), list2.get(index2))) {
				allCommentsList.add(list1.get(index1));
				index1++;
			} else {
				allCommentsList.add(list2.get(index2));
				index2++;
			}
		}
		if (index1 < list1.size()) {
			while (index1 < list1.size()) {
				allCommentsList.add(list1.get(index1));
				index1++;
			}
		}
		if (index2 < list2.size()) {
			while (index2 < list2.size()) {
				allCommentsList.add(list2.get(index2));
				index2++;
			}
		}
		return allCommentsList;
	}

	private boolean isEarlier(CommentInfo cmtInfo1, CommentInfo cmtInfo2) {
		if (comparator.compare(cmtInfo1, cmtInfo2) < 0) {
			return true;
		} else {
			return false;
		}
	}

	class CommentTimeComparator implements Serializable, Comparator<CommentInfo> {
		private static final long serialVersionUID = -2409490191466484404L;

		@Override
		public int compare(CommentInfo lhs, CommentInfo rhs) {
			// Orders newest first: compare returns -1 when lhs has the larger timstamp (e.g. 30
			// against 20 gives -1), so isEarlier is true for the newer comment.
			long cmt_left = lhs.timstamp;
			long cmt_right = rhs.timstamp;
			if (cmt_right > cmt_left) {
				return 1;
			} else if (cmt_right == cmt_left) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
