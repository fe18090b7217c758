/*
 * Stores VideoInfo objects as WatchHistory rows through one shared DAO. Each row is tagged with a
 * type string, so several separate lists share one table: pointed videos, the watch record, and
 * any lists callers save under their own keys. Writes go through toRecord and reads come back
 * through toVideoInfo, which copy the same fields in opposite directions. queryRecord looks rows
 * up by type plus video id and decides whether pointVideo and updateWatchTime insert or update.
 * The watch record is trimmed by watch time before it is read.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.VideoInfoDao;
import tv.milerio.mobile.db.dao.common.WatchHistory;

public class VideoInfoManager {
	/**
	 * Static, so every instance shares one DAO. The first constructor call fetches it from the
	 * database manager's session, and contexts passed later are ignored.
	 */
	private static VideoInfoDao videoInfoDao = null;

	public VideoInfoManager(Context context) {
		if (videoInfoDao == null) {
			CommonDatabaseManager manager = CommonDatabaseManager
					.getInstance(context);
			videoInfoDao = manager.getSession().getVideoInfoDao();
		}
	}

	public void pointVideo(int videoId, int gameId) {
		// Inserts only when no pointed row exists for this video, so repeated calls keep a single
		// row and the unique lookup in queryRecord still holds. The row carries only the two ids;
		// every other field keeps whatever a new VideoInfo starts with.
		if (queryRecord(videoId, CacheManager.commonPointVideoKey) == null) {
			// 顶过的视频
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.videoId = videoId;
			videoInfo.gameId = gameId;
			insertVideoInfo(videoInfo, CacheManager.commonPointVideoKey);
		}
	}

	public boolean isPoint(int videoId) {
		return queryRecord(videoId, CacheManager.commonPointVideoKey) != null;
	}

	/**
	 * 单个插入
	 */
	private void insertVideoInfo(VideoInfo info, String type) {
		// toRecord returns null only for a null info, and then nothing is written.
		WatchHistory record = toRecord(info, type);
		if (record != null) {
			videoInfoDao.insertOrReplace(record);
		}
	}

	public void updateWatchTime(VideoInfo info) { // 播放的时候更新最后一次的时间
		if (info != null) {
			// An existing watch row keeps its stored fields and only its watch timestamp moves. A
			// first play stores the whole info.
			WatchHistory watchHistory = queryRecord(info.videoId, CacheManager.commonWatchRecordVideoKey);
			if (watchHistory == null) {
				insertVideoInfo(info, CacheManager.commonWatchRecordVideoKey);
			} else {
				watchHistory.setWatchTimestamp(info.watchTimestamp);
				videoInfoDao.update(watchHistory);
			}
		}
	}

	public void updatePlayCount(int videoId, String type, int newPlayCount) {
		if (videoId == -1 || !StringUtils.notNullAndEmpty(type)) {
			return;
		}
		WatchHistory videoInfo = queryRecord(videoId, type);
		if (videoInfo != null) {
			// The stored count is one more than the argument: passing 9 writes 10. A video with no
			// row of this type is left alone and nothing is inserted.
			videoInfo.setPlayCount(newPlayCount+1);
			videoInfoDao.update(videoInfo);
		}
	}

	/**
	 * 批量插入
	 */
	public void save(List<VideoInfo> videoInfos, String type) {
		synchronized (videoInfos) {
			// An empty list leaves the stored rows of this type untouched. A non-empty list
			// replaces them all, inserted in list order.
			if (videoInfos != null && videoInfos.size() > 0) {
				deleteAll(type);// 删除所有数据，要重新get
				for (VideoInfo info : videoInfos) {
					insertVideoInfo(info, type);
				}
			}
		}
	}

	/**
	 * Removes every row of the type in a single delete statement, without loading the rows first.
	 */
	public void deleteAll(String type) {
		videoInfoDao.queryBuilder()
				.where(VideoInfoDao.Properties.typeProperty.eq(type))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void deleteList(String type, List<VideoInfo> infos) {
		if (infos != null && infos.size() > 0) {
			for (VideoInfo info : infos) {
				// Deletes by type and video id, so every row matching that pair is removed.
				deleteVideoInfo(type, info.videoId);
			}
		}
	}

	public void deleteOverCountWatchRecord() {
		// Sorts watch rows newest first, skips the first 30 and loads the next 30 for deletion.
		// With 45 rows, rows 31 to 45 are deleted. Each call removes at most 30, and with 30 or
		// fewer rows nothing happens.
		List<WatchHistory> list = videoInfoDao
				.queryBuilder()
				.where(VideoInfoDao.Properties.typeProperty.eq(CacheManager.commonWatchRecordVideoKey))
				.orderDesc(VideoInfoDao.Properties.watchTimestampProperty)
				.offset(30)
				.limit(30)
				.build().list();
		if (list != null && list.size() > 0) {
			for (WatchHistory watchHistory : list) {
				videoInfoDao.delete(watchHistory);
			}
		}
	}

	private void deleteVideoInfo(String type, int videoId) {
		videoInfoDao.queryBuilder().where(VideoInfoDao.Properties.typeProperty.eq(type), VideoInfoDao.Properties.videoIdProperty.eq(videoId)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * 查询
	 */
	public List<VideoInfo> queryAllVideoInfos(String type) {
		List<WatchHistory> list = videoInfoDao.queryBuilder()
				.where(VideoInfoDao.Properties.typeProperty.eq(type))
				.build().list();
		return toVideoInfoList(list);
	}

	public List<VideoInfo> queryAllVideoInfosOrderbyWatchTime() {
		// Trims first so the read below sees the list after deletion. The result is up to 30 of
		// the most recently watched rows, newest first.
		deleteOverCountWatchRecord();
		List<WatchHistory> list = videoInfoDao
				.queryBuilder()
				.where(VideoInfoDao.Properties.typeProperty
						.eq(CacheManager.commonWatchRecordVideoKey))
				.orderDesc(VideoInfoDao.Properties.watchTimestampProperty)
				.offset(0)
				.limit(30)
				.build().list();
		return toVideoInfoList(list);
	}

	private WatchHistory queryRecord(long videoId, String type) {
		// unique() expects at most one match for the type and video id pair. Null means the video
		// has no row of that type.
		WatchHistory record = videoInfoDao.queryBuilder()
				.where(VideoInfoDao.Properties.typeProperty.eq(type), VideoInfoDao.Properties.videoIdProperty.eq(videoId))
				.build().unique();
		return record;
	}

	private List<VideoInfo> toVideoInfoList(List<WatchHistory> list) {
		// Null, not an empty list, is returned when nothing matches, so callers must check for
		// null.
		List<VideoInfo> videoInfos = null;
		if (list != null && list.size() > 0) {
			videoInfos = new ArrayList<VideoInfo>();
			for (WatchHistory info : list) {
				videoInfos.add(toVideoInfo(info));
			}
		}
		return videoInfos;
	}

	private VideoInfo toVideoInfo(WatchHistory info) {
		VideoInfo videoInfo = null;
		if (info != null) {
			videoInfo = new VideoInfo();

			// The stored id is converted through its decimal text. Values written from an int
			// videoId convert back without loss.
			videoInfo.videoId = Integer.parseInt(info.getVideoId() + "");
			videoInfo.smallThumb = info.getSmallThumbUrl();
			videoInfo.middleThumb = info.getMiddleThumbUrl();
			videoInfo.largeThumb = info.getLargeThumbUrl();
			videoInfo.videoDescription = info.getVideoDescription();
			videoInfo.videoHlsUrl = info.getVideoHlsUrl();
			videoInfo.commentaryVideoHlsUrl = info.getCommentaryVideoHlsUrl();
			videoInfo.commentaryPosition = info.getCommentaryPosition();
			videoInfo.commentaryType = info.getCommentaryType();
			videoInfo.gameId = info.getGameId();
			videoInfo.gameName = info.getGameName();
			videoInfo.playCount = info.getPlayCount();
			videoInfo.producerId = info.getProducerId();
			videoInfo.producerName = info.getProducerName();
			videoInfo.timestamp = info.getUploadTimestamp();
			videoInfo.pointCount = info.getPointCount();
			videoInfo.comments = info.getCommentCount();
			videoInfo.favoriteCount = info.getFavoriteCount();
			videoInfo.watchTimestamp = info.getWatchTimestamp();
			videoInfo.videoShareUrl = info.getVideoShareUrl();
			videoInfo.duration = info.getDuration();
		}

		return videoInfo;
	}

	private WatchHistory toRecord(VideoInfo videoInfo, String type) {
		WatchHistory info = null;
		if (videoInfo != null) {
			info = new WatchHistory();

			// A null id lets the database assign the key, so insertOrReplace adds the row as new.
			info.setId(null);
			info.setVideoId(videoInfo.videoId);
			info.setSmallThumbUrl(videoInfo.smallThumb);
			info.setMiddleThumbUrl(videoInfo.middleThumb);
			info.setLargeThumbUrl(videoInfo.largeThumb);
			info.setVideoDescription(videoInfo.videoDescription);
			info.setVideoHlsUrl(videoInfo.videoHlsUrl);
			info.setCommentaryVideoHlsUrl(videoInfo.commentaryVideoHlsUrl);
			info.setCommentaryPosition(videoInfo.commentaryPosition);
			info.setCommentaryType(videoInfo.commentaryType);
			info.setGameId(videoInfo.gameId);
			info.setGameName(videoInfo.gameName);
			info.setPlayCount(videoInfo.playCount);
			info.setProducerId(videoInfo.producerId);
			info.setProducerName(videoInfo.producerName);
			info.setUploadTimestamp(videoInfo.timestamp);
			info.setPointCount(videoInfo.pointCount);
			info.setCommentCount(videoInfo.comments);
			info.setFavoriteCount(videoInfo.favoriteCount);
			info.setWatchTimestamp(videoInfo.watchTimestamp);
			info.setVideoShareUrl(videoInfo.videoShareUrl);
			// The type is the partition key that every query and delete here filters on.
			info.setType(type);
			info.setDuration(videoInfo.duration);
		}

		return info;
	}

}
