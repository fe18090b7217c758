/*
 * Checks that data written through the cache and service singletons survives a simulated restart.
 * Each test writes, calls newProcess to null the static fields that hold those singletons, then
 * reads back through newly built instances from the shared and per-user SQLite databases. The four
 * tests cover the login record, the watch history, one user's favourites and follows, and offline
 * downloads. newProcess has to run after each write phase, or the reads could be answered from
 * memory and would prove nothing about the stored rows.
 */
package tv.milerio.mobile.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.db.service.DownloadInfoService;
import tv.milerio.mobile.db.service.FollowGameService;
import tv.milerio.mobile.db.service.GameInfoService;
import tv.milerio.mobile.db.service.LoginInfoService;
import tv.milerio.mobile.db.service.MyFavoriteService;
import tv.milerio.mobile.db.service.MyFollowService;
import tv.milerio.mobile.db.service.MyVideoService;
import tv.milerio.mobile.db.service.PointAndFavoriteService;
import tv.milerio.mobile.db.service.ReportVideoService;
import tv.milerio.mobile.db.service.VideoInfoManager;
import tv.milerio.mobile.download.DownloadHandler;
import tv.milerio.mobile.utils.Utils;

/**
 * The local stores as the screens use them, on real SQLite: what one run writes, the next run
 * (the caches and services built anew) reads back from the "common" and per-user databases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreTest {

    /** Classes that keep their singletons, services and DAOs in static fields. */
    private static final List<Class<?>> STATIC_HOLDERS = Arrays.<Class<?>>asList(CacheManager.class,
            LoginInfoCache.class, VideoInfoCache.class, GameInfoListCache.class, DownloadInfoCache.class,
            VideoUserActionService.class, CommonDatabaseManager.class, PersonalDatabaseManager.class,
            LoginInfoService.class, VideoInfoManager.class, MyVideoService.class, MyFavoriteService.class,
            MyFollowService.class, FollowGameService.class, PointAndFavoriteService.class,
            ReportVideoService.class, DownloadInfoService.class, GameInfoService.class);

    /**
     * The Robolectric application, fetched anew for each test and handed to the caches as their
     * context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // UserManager is not among the holders newProcess clears, so its context is set here once
        // per test.
        UserManager.getInstance().setContext(app);
        // Starts each test with empty static state, whatever an earlier test left in those fields.
        newProcess();
    }

    /** Drops what a process keeps in memory, as a restart of the app does; the database files stay. */
    private void newProcess() throws Exception {
        // Clears only static, non-final reference fields: primitives cannot be set to null, final
        // fields cannot be reassigned this way, and String fields are skipped so static string
        // values keep theirs.
        for (Class<?> holder : STATIC_HOLDERS) {
            for (Field field : holder.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()
                        && field.getType() != String.class) {
                    // Lets private fields be written.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The loop above nulls appContext along with the rest; it is set back to the application
        // so the rebuilt caches run with a context, as a restarted process would have.
        Field context = CacheManager.class.getDeclaredField("appContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    @Test
    public void loginCachedAtLoginIsRestoredValidAndClearedAtLogout() throws Exception {
        // As LoginParser stores the server's answer.
        LoginInfo login = new LoginInfo();
        // expiresIn 7200 with loginTime set to now is why isExpire is expected to report false a
        // moment later.
        login.userId = 42;
        login.nickName = "amy";
        login.token = "tok-42";
        login.expiresIn = 7200;
        login.loginTime = System.currentTimeMillis();
        CacheManager.getInstance().getLoginInfoCache().cacheLoginInfo(login);

        // As SplashActivity restores it on the next start.
        newProcess();
        // Read after newProcess, so these values can only come from the stored record, not from
        // the object cached above.
        LoginInfo restored = CacheManager.getInstance().getLoginInfoCache().getLoginInfo();
        assertTrue(Utils.isLoginInfoValid(restored));
        assertFalse(Utils.isExpire(restored));
        assertEquals(42, restored.userId);
        assertEquals("amy", restored.nickName);
        assertEquals("tok-42", restored.token);
        assertEquals(7200, restored.expiresIn);
        assertEquals(login.loginTime, restored.loginTime);

        // Logout clears it, so the next start finds no login.
        CacheManager.getInstance().getLoginInfoCache().clearCache();
        newProcess();
        LoginInfo none = CacheManager.getInstance().getLoginInfoCache().getLoginInfo();
        assertNull(none);
        assertFalse(Utils.isLoginInfoValid(none));
    }

    @Test
    public void watchHistoryListsNewestFirstAndDeletes() throws Exception {
        // As VideoDetailCacheTask records each play.
        VideoInfoCache history = CacheManager.getInstance().getVideoInfoListCache();
        // Video 1 is recorded twice, at 1000 and at 3000, with video 2 at 2000 in between.
        history.cacheVideoInfo(CacheManager.commonWatchRecordVideoKey, video(1, 1000L));
        history.cacheVideoInfo(CacheManager.commonWatchRecordVideoKey, video(2, 2000L));
        history.cacheVideoInfo(CacheManager.commonWatchRecordVideoKey, video(1, 3000L));

        // As WatchRecordActivity lists it: one row per video, the latest watched first.
        newProcess();
        history = CacheManager.getInstance().getVideoInfoListCache();
        List<VideoInfo> listed = history.getVideoInfoList(CacheManager.commonWatchRecordVideoKey);
        // One row per video, newest watch first: video 1 (3000) before video 2 (2000); video 1's
        // earlier entry at 1000 does not come back as a second row.
        assertEquals(Arrays.asList(1, 2), ids(listed));
        assertEquals(3000L, listed.get(0).watchTimestamp);
        assertEquals("video 2", listed.get(1).videoDescription);

        // Removes only video 1, passed in a new list copied out of the subList view.
        history.removeVideoInfoList(CacheManager.commonWatchRecordVideoKey,
                new ArrayList<VideoInfo>(listed.subList(0, 1)));
        newProcess();
        listed = CacheManager.getInstance().getVideoInfoListCache()
                .getVideoInfoList(CacheManager.commonWatchRecordVideoKey);
        // Only video 2 is left after the restart.
        assertEquals(Arrays.asList(2), ids(listed));
    }

    @Test
    public void favouriteAndFollowAreAddedAndRemovedInTheUsersDatabase() throws Exception {
        // As VideoDetailActivity and MyCollectionActivity keep a favourite, and GameDetailActivity
        // a follow, for user 42.
        VideoUserActionService actions = VideoUserActionService.getInstance(app, "42");
        // The favourite is kept in two stores, the service and the per-user video cache, so both
        // are written here and both are cleared further down.
        actions.FavoriteVideo(7, 3);
        CacheManager.getInstance().getVideoInfoListCache("42")
                .cacheVideoInfoList(CacheManager.favoriteVideoKey, new ArrayList<VideoInfo>(Arrays.asList(video(7, 0L))));
        actions.followGame(5);
        CacheManager.getInstance().getGameInfoListCache("42").cacheGameInfoList(CacheManager.followGameKey, game(5));
        // The per-user database file is named after the user id.
        assertTrue(app.getDatabasePath("42").exists());

        newProcess();
        actions = VideoUserActionService.getInstance(app, "42");
        VideoInfoCache collection = CacheManager.getInstance().getVideoInfoListCache("42");
        GameInfoListCache follows = CacheManager.getInstance().getGameInfoListCache("42");
        assertTrue(actions.isFavorite(7));
        // Video 8 was never favourited, so this shows isFavorite does not answer true for any id.
        assertFalse(actions.isFavorite(8));
        List<VideoInfo> favourites = collection.getVideoInfoList(CacheManager.favoriteVideoKey, 0, 30);
        assertEquals(Arrays.asList(7), ids(favourites));
        assertTrue(actions.isFollow(5));
        assertEquals(1, follows.getGameInfoList(CacheManager.followGameKey, 0, 30).size());
        // The one follow comes back carrying the name that game(5) gave it.
        assertEquals("game 5", follows.getGameInfoList(CacheManager.followGameKey, 0, 30).get(0).gameName);

        // Removing them again, as the collection and game detail screens do.
        actions.cancelFavoriteVideo(7);
        collection.removeVideoInfoList(CacheManager.favoriteVideoKey, favourites);
        actions.cancelFollow(5);
        follows.removeGameInfo(CacheManager.followGameKey, game(5));

        newProcess();
        actions = VideoUserActionService.getInstance(app, "42");
        assertFalse(actions.isFavorite(7));
        assertFalse(actions.isFollow(5));
        // With nothing stored, these lists come back null rather than empty.
        assertNull(CacheManager.getInstance().getVideoInfoListCache("42")
                .getVideoInfoList(CacheManager.favoriteVideoKey, 0, 30));
        assertNull(CacheManager.getInstance().getGameInfoListCache("42")
                .getGameInfoList(CacheManager.followGameKey, 0, 30));

        // Another user signing in within the same process sees none of the first user's favourites.
        actions.FavoriteVideo(7, 3);
        CacheManager.getInstance().getVideoInfoListCache("42")
                .cacheVideoInfoList(CacheManager.favoriteVideoKey, new ArrayList<VideoInfo>(Arrays.asList(video(7, 0L))));
        assertFalse(VideoUserActionService.getInstance(app, "43").isFavorite(7));
        assertNull(CacheManager.getInstance().getVideoInfoListCache("43")
                .getVideoInfoList(CacheManager.favoriteVideoKey, 0, 30));
        assertTrue(VideoUserActionService.getInstance(app, "42").isFavorite(7));
    }

    @Test
    public void offlineDownloadIsStoredWithItsStatus() throws Exception {
        // As DownloadManager queues two videos and one of them finishes.
        DownloadInfoCache downloads = CacheManager.getInstance().getDownloadInfoCache();
        // Both start WAITING with fileSize 4096 from download(); video 11 is stored before video
        // 12.
        DownloadInfo first = download(11);
        DownloadInfo second = download(12);
        downloads.cacheDownloadInfo(first);
        downloads.cacheDownloadInfo(second);
        // Only the second finishes: progress is set to its full fileSize and it is marked watched,
        // then written back through updateDownloadInfo.
        second.state = DownloadHandler.State.SUCCESS;
        second.progress = second.fileSize;
        second.isWatch = true;
        downloads.updateDownloadInfo(second, true);

        // As OfflineDownloadActivity lists them on the next start: finished ones first.
        newProcess();
        downloads = CacheManager.getInstance().getDownloadInfoCache();
        List<DownloadInfo> listed = downloads.getDownloadInfoList();
        assertEquals(2, listed.size());
        // Video 12 is listed first although stored second, because finished downloads come first;
        // each field set before the restart is checked.
        DownloadInfo done = listed.get(0);
        assertEquals(12, done.videoId);
        assertEquals(DownloadHandler.State.SUCCESS, done.state);
        assertEquals(4096L, done.progress);
        assertEquals(4096L, done.fileSize);
        assertTrue(done.isWatch);
        assertTrue(done.isOutSD);
        assertEquals("http://hls/12.m3u8", done.videoHlsUrl);
        // Video 11 keeps its initial WAITING state.
        assertEquals(11, listed.get(1).videoId);
        assertEquals(DownloadHandler.State.WAITING, listed.get(1).state);

        // Removing the unfinished download leaves only video 12 after another restart.
        downloads.removeDownloadInfo(listed.get(1));
        newProcess();
        listed = CacheManager.getInstance().getDownloadInfoCache().getDownloadInfoList();
        assertEquals(1, listed.size());
        assertEquals(12, listed.get(0).videoId);
    }

    /**
     * Builds a video whose description and URLs carry its id, so rows can be told apart when read
     * back; every video belongs to game 5.
     */
    private static VideoInfo video(int id, long watchTimestamp) {
        VideoInfo video = new VideoInfo();
        video.videoId = id;
        video.gameId = 5;
        video.videoDescription = "video " + id;
        video.videoHlsUrl = "http://hls/" + id + ".m3u8";
        video.videoShareUrl = "http://share/" + id;
        video.watchTimestamp = watchTimestamp;
        return video;
    }

    private static GameInfo game(int id) {
        GameInfo game = new GameInfo();
        game.gameId = id;
        game.gameName = "game " + id;
        return game;
    }

    /**
     * A WAITING download of fileSize 4096 with isOutSD set and an HLS URL carrying its id.
     */
    private static DownloadInfo download(int id) {
        DownloadInfo download = new DownloadInfo();
        download.videoId = id;
        download.videoHlsUrl = "http://hls/" + id + ".m3u8";
        download.state = DownloadHandler.State.WAITING;
        download.fileSize = 4096L;
        download.isOutSD = true;
        return download;
    }

    /**
     * Keeps the list's order, so an assertion on the result checks order as well as content.
     */
    private static List<Integer> ids(List<? extends VideoInfo> videos) {
        List<Integer> ids = new ArrayList<Integer>();
        for (VideoInfo video : videos) {
            ids.add(video.videoId);
        }
        return ids;
    }
}
