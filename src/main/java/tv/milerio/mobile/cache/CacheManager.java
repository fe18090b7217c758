/*
 * Hands out the app's list caches and keeps per-URL refresh times. Each getter builds its cache
 * lazily through that cache's static getCacheInstance, passing the single application Context
 * captured when this class loads, and stores the result in a public static field that other code
 * can also read directly. Refresh bookkeeping goes through RefreshDateService: setRefreshTime
 * stores a SearchRecord keyed by URL with a millisecond timestamp, and the isRefreshing methods
 * compare that stamp with the current time against a fixed window. The key constants name cached
 * lists, and GameInfoListCache matches followGameKey, hotGameKey and allGameKey to decide which
 * lists reach the database.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.db.dao.common.SearchRecord;
import tv.milerio.mobile.db.service.RefreshDateService;

/**
 * TV缓存管理器(对于客户端数据缓存,例如用户缓存信息)
 * 
 */
public class CacheManager {
    /**
     * These keys are mutable public statics, so reassigning one also changes which lists
     * GameInfoListCache treats as followed, hot or per-category.
     */
    public static String hotVideoKey = "HotVideo";
    public static String latestVideoKey = "LatestVideo";
    public static String dayRankVideoKey = "DayRankVideo";
    public static String weekRankVideoKey = "WeekRankVideo";
    public static String myVideoKey = "MyVideo";
    public static String favoriteVideoKey = "FavoriteVideo";
    public static String watchRecordVideoKey = "WatchRecordVideo";
    public static String offlineDownloadVideoKey = "OfflineDownloadVideo";
    public static String gameHotVideoKey = "GameHotVideo";
    public static String hotGameKey = "HotGame";
    public static String allGameKey = "AllGame";
    public static String followGameKey = "FollowGame";
    public static String userInfoKey = "UserInfo";
    public static String loginInfoKey = "LoginInfo";
    public static String bannerInfoKey = "BannerInfo";
    public static String categoryInfoKey = "categoryInfo";
    public static String userPointListKey = "userPointList";
    public static String userFollowListKey = "userFollowList";
    public static String commonWatchRecordVideoKey = "commonWatchRecordVideo";
    public static String commonPointVideoKey = "commonPointVideo";
    public static String favoriteVideosKey ="FavoriteVideos";
    /**
     * Read once when the class is initialized, so whatever context UserManager holds at that
     * moment is the one every cache and the refresh service receive.
     */
    private static Context appContext = UserManager.getInstance().getContext();
    private static CacheManager instance = null;

    /**
     * The unkeyed video cache is built once; namedVideoInfoCache below is overwritten by every
     * keyed request and so holds the cache for the last key asked for.
     */
    public static VideoInfoCache videoInfoCache = null;
    public static VideoInfoCache namedVideoInfoCache = null;
    public static GameInfoListCache gameInfoCache = null;
    public static GameInfoListCache namedGameInfoCache = null;
    public static GameSimpleInfoListCache gameSimpleInfoCache = null;
    public static UserInfoCache userInfoCache = null;
    public static LoginInfoCache loginInfoCache = null;
    public static MessageInfoCache messageInfoCache = null;
    public static BannerCache bannerInfoCache = null;

    public static RefreshDateService refreshDateService = null;

    public static DownloadInfoCache downloadInfoCache = null;
    public static CategoryInfoCache categoryInfoCache = null;

    // 私有化构造函数
    private CacheManager() {

    }

    /**
     * Every field is static, so the instance carries no state of its own and only gives callers a
     * receiver for the getters.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    // 获得当前用户登录信息
    public LoginInfoCache getLoginInfoCache() {
        if (loginInfoCache == null) {
            loginInfoCache = LoginInfoCache
                    .getCacheInstance(appContext);
        }
        return loginInfoCache;
    }

    // 获得当前用户信息
    public UserInfoCache getUserInfoCache(String userName) {
        // A non-empty name fetches the cache again on every call; a null or empty name returns
        // whatever was stored last, which is null if no name was ever given.
        if (userName != null
                && !userName.equals("")) {
            userInfoCache = UserInfoCache.getCacheInstance(appContext,
                    userName);
        }
        return userInfoCache;
    }

    // 获得当前用户消息信息
    public MessageInfoCache getMessageInfoCache(String userName) {
        // Unlike the user cache, this is resolved only once: after the first non-empty name, later
        // names are ignored and the same cache comes back.
        if (messageInfoCache == null && userName != null
                && !userName.equals("")) {
            messageInfoCache = MessageInfoCache.getCacheInstance(appContext,
                    userName);
        }
        return messageInfoCache;
    }

    // 获得当前视频信息
    public VideoInfoCache getVideoInfoListCache(String cacheKey) {
        // Same rule as getUserInfoCache: a null or empty key returns the cache of the last valid
        // key, or null before any.
        if (cacheKey != null
                && !cacheKey.equals("")) {
            namedVideoInfoCache = VideoInfoCache.getCacheInstance(appContext,
                    cacheKey);
        }
        return namedVideoInfoCache;
    }

    // 获得当前视频信息
    public VideoInfoCache getVideoInfoListCache() {
        if (videoInfoCache == null) {
            videoInfoCache = VideoInfoCache.getCacheInstance(appContext);
        }
        return videoInfoCache;
    }

    // 获得游戏信息
    public GameInfoListCache getGameInfoListCache() {
        if (gameInfoCache == null) {
            gameInfoCache = GameInfoListCache.getCacheInstance(appContext);
        }
        return gameInfoCache;
    }

    // 获得游戏信息
    public GameInfoListCache getGameInfoListCache(String cacheKey) {
        // A null or empty key returns the last keyed game cache; a valid key goes through the
        // two-argument getCacheInstance, which also switches the follow database to that key.
        if (cacheKey != null
                && !cacheKey.equals("")) {
            namedGameInfoCache = GameInfoListCache.getCacheInstance(
                    appContext, cacheKey);
        }
        return namedGameInfoCache;
    }

    // 获得简单游戏信息
    public GameSimpleInfoListCache getGameSimpleInfoListCache() {
        if (gameSimpleInfoCache == null) {
            gameSimpleInfoCache = GameSimpleInfoListCache
                    .getCacheInstance(appContext);
        }
        return gameSimpleInfoCache;
    }

    // 获得Banner信息
    public BannerCache getBannerInfoCache() {
        if (bannerInfoCache == null) {
            bannerInfoCache = BannerCache.getCacheInstance(appContext);
        }
        return bannerInfoCache;
    }

    // 获得刷新日志的service
    public RefreshDateService getRefreshDateService() {
        if (refreshDateService == null) {
            refreshDateService = new RefreshDateService(appContext);
        }
        return refreshDateService;
    }

    // 获得离线下载信息的缓存
    public DownloadInfoCache getDownloadInfoCache() {
        if (downloadInfoCache == null) {
            downloadInfoCache = DownloadInfoCache.getCacheInstance(appContext);
        }
        return downloadInfoCache;
    }

    // 获得游戏题材缓存
    public CategoryInfoCache getCategoryInfoCache() {
        if (categoryInfoCache == null) {
            categoryInfoCache = CategoryInfoCache.getCacheInstance(appContext);
        }
        return categoryInfoCache;
    }

    // 判断数据是否过期(5min)
    public boolean isRefreshing(String url) {
        // 5 * 60 * 1000 = 300,000 ms.
        return isExpired(url, 5 * 60 * 1000);
    }

    // 判断数据是否过期(1week)
    public boolean isRefreshingForLong(String url) {
        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int, so the product
        // does not wrap before it is widened to long.
        return isExpired(url, 7 * 24 * 60 * 60 * 1000);
    }

    // 判断数据是否过期(1day)
    public boolean isRefreshingForMiddle(String url) {
        return isExpired(url, 24 * 60 * 60 * 1000);
    }

    // 清除所有的刷新时间信息
    public void cleanRefreshData() {
        refreshDateService = getRefreshDateService();
        refreshDateService.cleanAll();
    }

    // 检测过期时间是否过期
    private boolean isExpired(String url, long overdue) {

        // A null or empty URL counts as not expired, while a URL with no stored record counts as
        // expired, so its first fetch always refreshes.
        if (url != null && !url.equals("")) {
            refreshDateService = getRefreshDateService();
            SearchRecord searchRecord = refreshDateService.getByName(url);
            if (searchRecord == null) {
                return true;
            } else {
                long lastRefJGTime = searchRecord.getTimestamp();
                long currentTime = System.currentTimeMillis();
                // Strictly greater: with a stamp of 1,000,000, now at 1,300,000 and a 300,000
                // window the data is still fresh; at 1,300,001 it is expired.
                if ((currentTime - lastRefJGTime) > overdue) {
                    return true;
                }
            }
        }
        return false;
    }

    // 设置刷新数据的时间
    public void setRefreshTime(String url) {
        if (url != null && !url.equals("")) {
            refreshDateService = getRefreshDateService();
            SearchRecord sr = new SearchRecord(null, url,
                    System.currentTimeMillis());
            refreshDateService.save(sr);
        }
    }

    // 设置刷新数据的时间
    public void setRefreshTime(String url, long refreshTime) {
        if (url != null && !url.equals("")) {
            refreshDateService = getRefreshDateService();
            // The caller's stamp is stored as given; a stamp of 0 makes the URL expired under
            // every window, since any current time minus 0 exceeds it.
            SearchRecord sr = new SearchRecord(null, url, refreshTime);
            refreshDateService.save(sr);
        }
    }

    // 获取刷新数据的时间
    public long getRefreshTime(String url) {
        // 0 is returned both for a null or empty URL and for a URL with no record.
        long refreshTime = 0;
        if (url != null && !url.equals("")) {
            refreshDateService = getRefreshDateService();
            SearchRecord sr = refreshDateService.getByName(url);
            if (sr != null) {
                refreshTime = sr.getTimestamp();
            }
        }
        return refreshTime;
    }
}
