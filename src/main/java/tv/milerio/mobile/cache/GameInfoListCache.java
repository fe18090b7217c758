/*
 * Holds several game lists in memory, each under a string key in a map of soft references, and
 * stores some of them in the database. Lists under followGameKey are mirrored to a per-user
 * MyFollowService; the hot list is read from and deleted in GameInfoService but never written
 * here; category lists live under allGameKey plus the sort type, such as "AllGame3", and are saved
 * to GameInfoService; any other key lives only in memory. Each mutator first drains the reference
 * queue, then reads the current list through getGameInfoList, which can reload it from the
 * database, changes or rebuilds it, and puts a fresh reference back. The follow operations need
 * the two-argument getCacheInstance to have run first.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.db.service.GameInfoService;
import tv.milerio.mobile.db.service.MyFollowService;

/**
 * 游戏列表信息缓存.
 * 
 */
public class GameInfoListCache {
	private static GameInfoListCache instance;
	private static GameInfoService dbService;
	private static MyFollowService followDbService;// 关注游戏专用
	/**
	 * The user key followDbService was built for; a different key rebuilds the service and drops
	 * the cached follow list.
	 */
	private static String followUserKey;
	/**
	 * Maps a cache key to the soft reference of its list; the reference also records its key so
	 * that releaseClearedRefs can find the entry to remove.
	 */
	private WeakHashMap<String, GameListRef> refMap = new WeakHashMap<String, GameListRef>();
	private ReferenceQueue<List<GameInfo>> refQueue = new ReferenceQueue<List<GameInfo>>();;

	private GameInfoListCache() {
	}

	public static GameInfoListCache getCacheInstance(Context context) {

		if (instance == null) {
			instance = new GameInfoListCache();
		}

		if (dbService == null) {
			dbService = new GameInfoService(context);
		}

		return instance;
	}

	/**
	 * Each new sharedKey (user) creates followDbService again and drops the follow list from
	 * memory. If this overload is never called, follow operations find followDbService null.
	 */
	public static GameInfoListCache getCacheInstance(Context context,
			String sharedKey) {

		if (instance == null) {
			instance = new GameInfoListCache();
		}

		if (followDbService == null || !sharedKey.equals(followUserKey)) {
			followDbService = new MyFollowService(context, sharedKey);
			followUserKey = sharedKey;
			instance.refMap.remove(CacheManager.followGameKey);
		}

		return instance;
	}

	/**
	 * 保存游戏的缓存列表(关注游戏时同时保存到数据库)
	 * 
	 * @param cacheKey
	 */
	public void cacheGameInfoList(String cacheKey, List<GameInfo> gameInfoList) {
		if (gameInfoList != null && gameInfoList.size() > 0) {
			releaseClearedRefs();

			GameListRef gameListRef = new GameListRef(cacheKey, gameInfoList,
					refQueue);
			refMap.put(cacheKey, gameListRef);

			// Only the follow list is saved here; lists under every other key, including the hot
			// list, stay in memory only.
			if (CacheManager.followGameKey.equals(cacheKey)) {
				followDbService.save(gameInfoList);
			}

			Logger.debug(this, "保存gameList缓存====" + cacheKey + "缓存信息个数："
					+ gameInfoList.size());
		}
	}

	/**
	 * 保存游戏的缓存列表(注意：这个方法是用于分类游戏的方法)
	 * 
	 * @param gameSortType
	 */
	public void cacheGameInfoList(List<GameInfo> gameInfoList, int gameSortType) {
		if (gameInfoList != null && gameInfoList.size() > 0) {
			releaseClearedRefs();
			// Duplicates are removed before both caching and saving, so memory and database
			// receive the same list.
			List<GameInfo> filterGameInfoList = removeDuplicates(gameInfoList);
			GameListRef gameListRef = new GameListRef(CacheManager.allGameKey
					+ gameSortType, filterGameInfoList, refQueue);
			refMap.put(CacheManager.allGameKey + gameSortType, gameListRef);

			// 添加到数据库
			dbService.save(filterGameInfoList, CacheManager.allGameKey,
					gameSortType);
			Logger.debug(this, "保存gameList缓存====" + CacheManager.allGameKey
					+ gameSortType + "缓存信息个数：" + filterGameInfoList.size());
		}
	}

	/**
	 * Keeps the first occurrence of each gameId and keeps the order: ids [5, 7, 5, 9] give [5, 7,
	 * 9]. Null or empty input gives an empty list.
	 */
	private List<GameInfo> removeDuplicates(List<GameInfo> list) {

		List<GameInfo> filterList = new ArrayList<GameInfo>();

		List<Integer> filterIds = new ArrayList<Integer>();
		if (list != null && list.size() > 0) {
			for (GameInfo gameInfo : list) {
				if (!filterIds.contains(gameInfo.gameId)) {
					filterList.add(gameInfo);
					filterIds.add(gameInfo.gameId);
				}
			}
		}
		return filterList;
	}

	/**
	 * 添加一个游戏到缓存列表头部(关注游戏时同时保存到数据库)
	 * 
	 * @param cacheKey
	 */
	public void cacheGameInfoList(String cacheKey, GameInfo gameInfo) {
		if (gameInfo != null && cacheKey != null && !("").equals(cacheKey)) {
			releaseClearedRefs();
			// The returned list can be the one held by the current reference, so the insert at
			// index 0 changes it in place; no check stops the same game from being added twice.
			List<GameInfo> newList = getGameInfoList(cacheKey);

			if (newList != null && newList.size() > 0) {
				newList.add(0, gameInfo);
			} else {
				newList = new ArrayList<GameInfo>();
				newList.add(gameInfo);
			}
			GameListRef gameListRef = new GameListRef(cacheKey, newList,
					refQueue);
			refMap.put(cacheKey, gameListRef);

			if (CacheManager.followGameKey.equals(cacheKey)) {
				followDbService.save(gameInfo);
			}

			Logger.debug(this, "保存gameInfo缓存====" + cacheKey);
		}
	}

	/**
	 * 移除游戏缓存(关注游戏时同时从数据库删除)
	 * 
	 * @param cacheKey
	 */
	public void removeGameInfo(String cacheKey, GameInfo gameInfo) {
		if (cacheKey != null && !cacheKey.equals("") && gameInfo != null) {
			releaseClearedRefs();
			List<GameInfo> newList = getGameInfoList(cacheKey);
			List<GameInfo> tempList = new ArrayList<GameInfo>();

			// An empty or absent list returns early, so for the follow key the database delete is
			// skipped as well.
			if (newList != null && newList.size() > 0) {
				for (int i = 0; i < newList.size(); i++) {
					// Matches by gameId, so every entry with that id is dropped, not only the
					// passed object.
					if (newList.get(i).gameId != gameInfo.gameId) {
						tempList.add(newList.get(i));
					}
				}
			} else {
				return;
			}
			GameListRef gameListRef = new GameListRef(cacheKey, tempList,
					refQueue);
			refMap.put(cacheKey, gameListRef);

			if (CacheManager.followGameKey.equals(cacheKey)) {
				followDbService.deleteGameInfo(gameInfo);
			}
		}
	}

	/**
	 * 移除游戏列表缓存(关注游戏时同时从数据库删除)
	 * 
	 * @param cacheKey
	 */
	public void removeGameInfos(String cacheKey, List<GameInfo> gameInfos) {
		if (cacheKey != null && !cacheKey.equals("") && gameInfos != null
				&& gameInfos.size() > 0) {
			releaseClearedRefs();

			List<GameInfo> newList = getGameInfoList(cacheKey);

			if (newList != null && newList.size() > 0) {
				// removeAll relies on the element type's equals, unlike removeGameInfo, which
				// compares gameId.
				newList.removeAll(gameInfos);
			} else {
				return;
			}
			GameListRef gameListRef = new GameListRef(cacheKey, newList,
					refQueue);
			refMap.put(cacheKey, gameListRef);

			if (CacheManager.followGameKey.equals(cacheKey)) {
				followDbService.deleteGameInfos(gameInfos);
			}
		}
	}

	/**
	 * Asks the follow database directly, not the in-memory list.
	 */
	public boolean isFollow(Long appId) {
		boolean contain = followDbService.isFollow(appId);
		return contain;
	}

	public void removeGameInfoList(String cacheKey) {
		if (cacheKey != null && !cacheKey.equals("")) {
			releaseClearedRefs();
			refMap.remove(cacheKey);

			// Only the hot and follow keys have database rows to delete; any other key is removed
			// from memory only.
			if (CacheManager.hotGameKey.equals(cacheKey)) {
				dbService.deleteAll(CacheManager.hotGameKey);
			} else if (CacheManager.followGameKey.equals(cacheKey)) {
				followDbService.deleteAll();
			}
		}
	}

	public void removeGameInfoList(int gameSortType) {
		releaseClearedRefs();
		refMap.remove(CacheManager.allGameKey + gameSortType);

		dbService.deleteAll(CacheManager.allGameKey, gameSortType);
	}

	public List<GameInfo> getGameInfoList(String cacheKey) {
		List<GameInfo> gameInfoList = null;
		if (cacheKey != null && !cacheKey.equals("")) {
			// A key that is missing, collected or empty falls through to loadGameListByKey, which
			// can only load the hot and follow lists; for other keys the result is null.
			if (refMap.containsKey(cacheKey)) {
				GameListRef gameListRef = refMap.get(cacheKey);
				gameInfoList = (List<GameInfo>) gameListRef.get();
			}
			if (gameInfoList == null || gameInfoList.size() == 0) {
				gameInfoList = loadGameListByKey(cacheKey);
			}
			if (gameInfoList != null && gameInfoList.size() > 0) {
				// 打印对象的信息
				Logger.debug(this, "获得gameList缓存====" + cacheKey + "   对象个数："
						+ gameInfoList.size());
			} else {
				Logger.debug(this, "获得gameList缓存====" + cacheKey + "   缓存为空~");

			}
		}
		return gameInfoList;
	}

	public List<GameInfo> getGameInfoList(int gameSortType) {
		List<GameInfo> gameInfoList = null;
		if (refMap.containsKey(CacheManager.allGameKey + gameSortType)) {
			GameListRef gameListRef = refMap.get(CacheManager.allGameKey
					+ gameSortType);
			gameInfoList = (List<GameInfo>) gameListRef.get();
		}
		if (gameInfoList == null || gameInfoList.size() == 0) {
			gameInfoList = loadAllGamesByCategory(gameSortType);
		}
		if (gameInfoList != null && gameInfoList.size() > 0) {
			// 打印对象的信息
			Logger.debug(this, "获得全部游戏gameList缓存====" + gameSortType
					+ "   对象个数：" + gameInfoList.size());
		} else {
			Logger.debug(this, "获得全部游戏gameList缓存====" + gameSortType
					+ "   缓存为空~");

		}

		return gameInfoList;
	}

	// 从数据库中加载信息
	private List<GameInfo> loadGameListByKey(String cacheKey) {
		List<GameInfo> gameInfoList = null;
		if (cacheKey != null && !cacheKey.equals("")) {
			// The hot list comes from GameInfoService and the follow list from the per-user
			// MyFollowService; a non-empty result is wrapped and cached under the same key.
			if (CacheManager.hotGameKey.equals(cacheKey)) {
				gameInfoList = dbService
						.queryAllGameInfos(CacheManager.hotGameKey);
			} else if (CacheManager.followGameKey.equals(cacheKey)) {
				gameInfoList = followDbService.queryAllGameInfos();
			}
			if (gameInfoList != null && gameInfoList.size() > 0) {
				GameListRef gameListRef = new GameListRef(cacheKey,
						gameInfoList, refQueue);
				refMap.put(cacheKey, gameListRef);
			}
		}
		return gameInfoList;
	}

	private List<GameInfo> loadAllGamesByCategory(int gameSortType) {
		List<GameInfo> gameInfoList = null;
		gameInfoList = dbService.queryAllGameInfos(CacheManager.allGameKey,
				gameSortType);
		if (gameInfoList != null && gameInfoList.size() > 0) {
			GameListRef gameListRef = new GameListRef(
					CacheManager.allGameKey + gameSortType, gameInfoList,
					refQueue);
			refMap.put(CacheManager.allGameKey + gameSortType, gameListRef);
		}
		return gameInfoList;
	}

	/**
	 * 获取游戏的缓存列表(start 表示开始位置 count 表示个数)
	 * 
	 * @param cacheKey
	 */
	public List<GameInfo> getGameInfoList(String cacheKey, int start, int count) {
		// Pages the list: with 10 games (last index 9), start 8 and count 5 give end 12, clamped
		// to 9, so games 8 and 9 are returned. A count of 0 or below becomes 1, a negative start
		// becomes 0, and a start past index 9 returns null.
		List<GameInfo> gameInfoList = getGameInfoList(cacheKey);
		List<GameInfo> filterGameInfoList = gameInfoList;

		// A null or empty list is returned as it is, without paging.
		if (gameInfoList != null && gameInfoList.size() > 0) {
			int videoSize = gameInfoList.size() - 1;
			if (count <= 0) {
				count = 1;
			}
			// 分解获得部分的信息
			if (start < 0) {
				start = 0;
			}
			// 如果开始位置超过该缓存的大小 则表示是没有此信息
			if (start > videoSize) {
				return null;
			}
			// 如果获取的部分内容超过当前的总数 则获取列表的尾部分
			int end = start + count - 1;
			if (videoSize > end) {
				videoSize = end;
			}
			filterGameInfoList = new ArrayList<GameInfo>();
			for (int i = start; i <= videoSize; i++) {
				filterGameInfoList.add(gameInfoList.get(i));
			}
		}
		return filterGameInfoList;
	}

	/**
	 * 获取游戏的缓存列表(start 表示开始位置 count 表示个数)
	 * 
	 * @param gameSortType
	 */
	public List<GameInfo> getGameInfoList(int gameSortType, int start, int count) {
		List<GameInfo> gameInfoList = getGameInfoList(gameSortType);
		List<GameInfo> filterGameInfoList = gameInfoList;

		if (gameInfoList != null && gameInfoList.size() > 0) {
			int videoSize = gameInfoList.size() - 1;
			if (count <= 0) { // 错误的传入信息
				count = 1;
			}
			// 分解获得部分的信息
			if (start < 0) {
				start = 0;
			}
			// 如果开始位置超过该缓存的大小 则表示是没有此信息
			if (start > videoSize) {
				return null;
			}
			// 如果获取的部分内容超过当前的总数 则获取列表的尾部分
			int end = start + count - 1;
			if (videoSize > end) {
				videoSize = end;
			}
			filterGameInfoList = new ArrayList<GameInfo>();
			for (int i = start; i <= videoSize; i++) {
				filterGameInfoList.add(gameInfoList.get(i));
			}
		}
		return filterGameInfoList;
	}

	/** 清理空引用的占位 */
	private void releaseClearedRefs() {
		Object i;

		// Drains every queued reference and removes its key, so the map drops entries whose lists
		// the collector has freed.
		while ((i = refQueue.poll()) != null) {
			GameListRef ref = (GameListRef) i;

			Logger.debug(this, "清理gameList引用====" + ref.cacheKey);
			refMap.remove(ref.cacheKey);
		}
	}

	// 清空缓存信息
	public void clearCache() {
		releaseClearedRefs();
		// Clears memory only; the database lists remain and are reloaded on the next read.
		refMap.clear();
		Logger.debug(this, "清空gameList缓存");
	}

	/**
	 * 游戏列表引用类.
	 * 
	 * 
	 */
	private class GameListRef extends SoftReference<List<GameInfo>> {
		String cacheKey = "";

		public GameListRef(String cacheKey, List<GameInfo> infos,
				ReferenceQueue<List<GameInfo>> q) {
			super(infos, q);
			this.cacheKey = cacheKey;
		}

		public GameListRef(List<GameInfo> infos, ReferenceQueue<List<GameInfo>> q) {
			super(infos, q);
		}
	}
}
