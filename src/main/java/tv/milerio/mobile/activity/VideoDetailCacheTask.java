/*
 * Runnable that records a watched video in the cache: it stores the video under the watch-record
 * key and copies its play count into four cached lists.
 */
package tv.milerio.mobile.activity;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;

class VideoDetailCacheTask implements Runnable {
	final VideoDetailActivity activity;
	final VideoInfo info;

	VideoDetailCacheTask(VideoDetailActivity activity, VideoInfo info) {
		super();
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void run() {
		activity.videoInfoListCache.cacheVideoInfo(
				CacheManager.commonWatchRecordVideoKey, info);
		// The same videoId and playCount go to the latest, hot, day-rank and week-rank lists, so
		// each list shows the new count.
		activity.videoInfoListCache.updatePlayCount(
				CacheManager.latestVideoKey, info.videoId, info.playCount);
		activity.videoInfoListCache.updatePlayCount(CacheManager.hotVideoKey,
				info.videoId, info.playCount);
		activity.videoInfoListCache.updatePlayCount(
				CacheManager.dayRankVideoKey, info.videoId, info.playCount);
		activity.videoInfoListCache.updatePlayCount(
				CacheManager.weekRankVideoKey, info.videoId, info.playCount);
	}
}
