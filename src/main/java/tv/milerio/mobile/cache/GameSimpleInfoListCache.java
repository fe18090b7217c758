/*
 * Keeps the single list of simple game entries in memory behind a SoftReference, backed by
 * GameSimpleInfoService. cacheGameInfoList replaces the cached list and saves it, and
 * getGameInfoList returns the cached list unless it was collected or is empty, in which case it
 * queries the database and caches a non-empty result. The reference queue tells clearCollectedRef
 * when the collector has freed the list so that the stale reference can be dropped.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.db.service.GameSimpleInfoService;

public class GameSimpleInfoListCache {
	private static GameSimpleInfoListCache instance;
	private static GameSimpleInfoService dbService;
	private GameSimpleListRef cachedRef = null;
	private ReferenceQueue<List<GameSimpleInfo>> refQueue = null;

	private GameSimpleInfoListCache() {
		refQueue = new ReferenceQueue<List<GameSimpleInfo>>();
		// The empty starting list makes the first read load from the database.
		cachedRef = new GameSimpleListRef(new ArrayList<GameSimpleInfo>(),
				refQueue);
	}

	public static GameSimpleInfoListCache getCacheInstance(Context context) {

		if (instance == null) {
			instance = new GameSimpleInfoListCache();
		}

		if (dbService == null) {
			dbService = new GameSimpleInfoService(context);
		}

		return instance;
	}

	public void cacheGameInfoList(List<GameSimpleInfo> gameSimpleInfoList) {
		// Null or empty input is ignored and leaves both memory and the database unchanged.
		if (gameSimpleInfoList != null && gameSimpleInfoList.size() > 0) {
			clearCollectedRef();
			cachedRef = new GameSimpleListRef(gameSimpleInfoList, refQueue);

			// 保存数据到数据库
			dbService.save(gameSimpleInfoList);
			Logger.debug(this, "保存gameSimpleList缓存====" + "缓存信息个数："
					+ gameSimpleInfoList.size());
		}

	}

	public List<GameSimpleInfo> getGameInfoList() {

		List<GameSimpleInfo> gameSimpleInfoList = null;
		if (cachedRef != null) {
			gameSimpleInfoList = (List<GameSimpleInfo>) cachedRef.get();
		}

		// Both a collected and an empty list send the read to the database.
		if (gameSimpleInfoList == null || gameSimpleInfoList.size() == 0) {
			gameSimpleInfoList = loadFromDatabase();
		}
		if (gameSimpleInfoList != null && gameSimpleInfoList.size() > 0) {
			// 打印对象的信息
			Logger.debug(this, "获得gameSimpleList缓存====" + "   对象个数："
					+ gameSimpleInfoList.size());
		} else {
			Logger.debug(this, "获得gameSimpleList缓存====" + "   缓存为空~");

		}

		return gameSimpleInfoList;
	}

	private List<GameSimpleInfo> loadFromDatabase() {
		List<GameSimpleInfo>  gameSimpleInfoList = dbService
				.queryAllGames();

		// An empty database result leaves the previous reference in place.
		if (gameSimpleInfoList != null && gameSimpleInfoList.size() > 0) {
			cachedRef = new GameSimpleListRef(gameSimpleInfoList, refQueue);
		}
		return gameSimpleInfoList;
	}

	/** 清理空引用的占位 */
	private void clearCollectedRef() {
		// Polls one entry only; when the list was collected the reference is set to null, and the
		// read path handles the null.
		Object i = refQueue.poll();
		if (i != null) {
			cachedRef = null;
		}
	}

	// 清空缓存信息
	public void clearCache() {
		// Drops the reference only when the collector has already queued it; a list still in
		// memory stays cached.
		clearCollectedRef();
		Logger.debug(this, "清空gameList缓存");
	}

	/**
	 * 简单游戏列表引用类.
	 */
	private class GameSimpleListRef extends
			SoftReference<List<GameSimpleInfo>> {

		public GameSimpleListRef(List<GameSimpleInfo> infos,
				ReferenceQueue<List<GameSimpleInfo>> q) {
			super(infos, q);
		}
	}
}
