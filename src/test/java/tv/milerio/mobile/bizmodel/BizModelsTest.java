/*
 * Runs the business models end to end against a BackendServer on a free port: each test calls a
 * model method and waits for the matching BaseResult to come back over the event bus. setUp points
 * the server and upload properties at that server and clears the UserManager token. It then takes
 * the models from BizModelManager, starts it, waits until three of them are registered with
 * EventBus, and only then registers the test through EventBus2. Delivered results pile up in
 * events, and await claims them one at a time. tearDown undoes the registration, token and
 * properties, then stops the server.
 */
package tv.milerio.mobile.bizmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import tv.milerio.backend.BackendServer;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.event.LoginResultEvent;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.EventHub;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.mobile.Config;
import tv.milerio.mobile.bizmodel.event.AddFavoriteResult;
import tv.milerio.mobile.bizmodel.event.DeleteFollowListResult;
import tv.milerio.mobile.bizmodel.event.EmptyStatusResult;
import tv.milerio.mobile.bizmodel.event.FollowResult;
import tv.milerio.mobile.bizmodel.event.GetUploadTokenResponse;
import tv.milerio.mobile.bizmodel.event.HotGameListResponse;
import tv.milerio.mobile.bizmodel.event.MyUserInfoDetailResponse;
import tv.milerio.mobile.bizmodel.event.PlainStatusResult;
import tv.milerio.mobile.bizmodel.event.SearchGameResult;
import tv.milerio.mobile.bizmodel.event.UserFavoriteListResult;

/**
 * The models as GameVideoApp registers and starts them, against the backend stand-in: each verb's
 * reply comes back as the event its screen subscribes to.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class BizModelsTest {
    private BackendServer server;
    /**
     * Results delivered but not yet claimed by await, in arrival order. Anything left over at the
     * end of errorRepliesAndIncompletePayloads fails its last assertion.
     */
    private final List<BaseResult> events = new ArrayList<BaseResult>();
    private GameModel gameModel;
    private UserModel userModel;
    private GameVideoBizModel videoModel;
    private SearchService searchService;

    /**
     * Found by EventBus2.register(this). Its BaseResult parameter lets one method collect every
     * result subtype that is delivered to it.
     */
    public void onEventMainThread(BaseResult event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 with the URL read back from the server; BackendDownTest relies on the same
        // pattern to learn the chosen port.
        server = BackendServer.start(0);
        System.setProperty("tv.milerio.server", server.getUrl());
        System.setProperty("tv.milerio.upload", server.getUrl() + "/upload");
        UserManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Reads back the property just set, so the address equals server.getUrl();
        // Config.SERVER_URL is only the fallback when the property is absent.
        UserManager.getInstance().setServerAddr(System.getProperty("tv.milerio.server", Config.SERVER_URL));
        // Each test starts logged out; errorRepliesAndIncompletePayloads depends on this when it
        // asserts the token is still null after a failed login.
        UserManager.getInstance().setToken(null);
        BizModelManager bmm = BizModelManager.getInstance();
        gameModel = bmm.getBizModel(GameModel.class);
        userModel = bmm.getBizModel(UserModel.class);
        videoModel = bmm.getBizModel(GameVideoBizModel.class);
        searchService = bmm.getBizModel(SearchService.class);
        bmm.getBizModel(VersionModel.class);
        bmm.start(true);
        // start may return before the models are registered, and a request sent then could get its
        // reply before any model handles it. So this polls every 10 ms for up to 10 s.
        // SearchService is not waited for, and a timeout ends the loop silently, leaving the first
        // await to fail instead.
        long end = System.currentTimeMillis() + 10000;
        while (!(EventBus.getDefault().isRegistered(gameModel) && EventBus.getDefault().isRegistered(userModel)
                && EventBus.getDefault().isRegistered(videoModel)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The test registers only after the models are ready.
        EventBus2.register(this);
    }

    @After
    public void tearDown() {
        // Unregistered first, so a reply that arrives late cannot reach a finished test's list.
        EventBus2.unregister(this);
        UserManager.getInstance().setToken(null);
        System.clearProperty("tv.milerio.server");
        System.clearProperty("tv.milerio.upload");
        server.stop();
    }

    /**
     * Polls for up to 30 s. Each round idles the main looper so queued main-thread deliveries
     * reach onEventMainThread, then takes the oldest event of the requested type. Events of other
     * types stay in the list for later awaits, and on timeout the error message lists what did
     * arrive.
     */
    private <T extends BaseResult> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Iterator<BaseResult> it = events.iterator(); it.hasNext();) {
                BaseResult e = it.next();
                if (type.isInstance(e)) {
                    // Removed through the iterator, which avoids ConcurrentModificationException
                    // and stops the same event from satisfying a second await.
                    it.remove();
                    return type.cast(e);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " arrived; got " + events);
    }

    @Test
    public void eachVerbReachesTheServerAndComesBackAsItsEvent() throws Exception {
        // GET
        gameModel.queryHotGameList(0, 20);
        HotGameListResponse hot = await(HotGameListResponse.class);
        assertEquals(0, hot.getStatusCode());
        assertEquals(4, hot.getGameList().size());
        // Game 11 heads the hot list, and the search at 125 finds the same game by its name.
        assertEquals(11, hot.getGameList().get(0).gameId);
        searchService.queryGame("Sky Racer", 0, 10);
        SearchGameResult found = await(SearchGameResult.class);
        assertEquals(1, found.getGameInfoList().size());
        assertEquals(11, found.getGameInfoList().get(0).gameId);

        // POST (string body); the token it returns is sent from here on
        userModel.login("demo@milerio.test", "demo1234");
        LoginResultEvent login = await(LoginResultEvent.class);
        assertEquals(0, login.getStatusCode());
        assertEquals(200, login.getHttpStatusCode());
        assertEquals(1001, login.getLoginInfo().userId);
        // The login's effect is checked on the shared UserManager singleton, not only on the
        // event.
        assertEquals(login.getLoginInfo().token, UserManager.getInstance().getToken());

        videoModel.addFavorite(101);
        assertEquals(0, await(AddFavoriteResult.class).getStatusCode());
        videoModel.queryUserFavoriteList();
        // Compared as sets, so the order of the list is not asserted: 101 was just added and 103
        // is already in the server's data.
        assertEquals(new HashSet<Integer>(Arrays.asList(101, 103)),
                new HashSet<Integer>(await(UserFavoriteListResult.class).getVideoIdList()));

        // DELETE with a body: 11 is followed, 12 is not
        gameModel.unFollowGames(Arrays.asList(11, 12));
        // Each pair is (game id, whether it was removed); contains is used because the order is
        // not fixed.
        List<Pair<Integer, Boolean>> unfollowed = await(DeleteFollowListResult.class).getDeleteFollowList();
        assertEquals(2, unfollowed.size());
        assertTrue(unfollowed.contains(Pair.create(11, true)));
        assertTrue(unfollowed.contains(Pair.create(12, false)));

        // PUT
        userModel.updateNickname("Renamed_Pro");
        // The PUT's reply carries only a status; the new nickname is confirmed at 166 through
        // queryMyUserInfo.
        assertEquals(0, await(EmptyStatusResult.class).getStatusCode());

        // multipart POST to the upload setting's URL; the stand-in answers a key only for an accepted file
        userModel.getUploadPortraitToken();
        // Supplies the upload token and key that uploadPortrait sends with the file.
        GetUploadTokenResponse token = await(GetUploadTokenResponse.class);
        // A small file in the app's cache directory serves as the portrait to upload.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        FileOutputStream out = new FileOutputStream(jpeg);
        out.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        userModel.uploadPortrait(token.getAvatarUploadToken(), token.getAvatarKey(), jpeg.getPath());
        assertEquals(0, await(PlainStatusResult.class).getStatusCode());

        userModel.queryMyUserInfo();
        assertEquals("Renamed_Pro", await(MyUserInfoDetailResponse.class).getUserInfo().nickName);
    }

    @Test
    public void errorRepliesAndIncompletePayloads() throws Exception {
        // a non-zero status_code reaches the screen as the event's status, without a login
        userModel.login("demo@milerio.test", "wrong");
        LoginResultEvent login = await(LoginResultEvent.class);
        // The failed login keeps the server's status code and message, and leaves both the login
        // info and the token (cleared in setUp) null.
        assertEquals(20500, login.getStatusCode());
        assertEquals("wrong password", login.getMessage());
        assertNull(login.getLoginInfo());
        assertNull(UserManager.getInstance().getToken());

        videoModel.addFavorite(101);
        // With no token stored, the favorite request also comes back with a non-zero status,
        // 20000.
        assertEquals(20000, await(AddFavoriteResult.class).getStatusCode());

        // a follow reply missing its required userid is dropped; a complete one is delivered
        EventHub.notifyResult(followReply("{\"status_code\":0,\"message\":{\"appid\":11}}"));
        EventHub.notifyResult(followReply("{\"status_code\":0,\"message\":{\"userid\":7,\"appid\":11}}"));
        FollowResult follow = await(FollowResult.class);
        assertEquals(7, follow.getUserId());
        assertEquals(11, follow.getGameId());
        shadowOf(Looper.getMainLooper()).idle();
        // After one more idle the list must be empty. This proves the incomplete reply produced no
        // event, and that nothing else is pending.
        assertFalse(events.toString(), events.iterator().hasNext());
    }

    /**
     * The reply is tagged with GameModel.RequestType.GAME_FOLLOW in data, and marked as a Success
     * with HTTP 200, so it is handled as a follow reply and yields FollowResult.
     */
    private static ResultBase followReply(String body) {
        RequestWrapper.UploadResult result = new RequestWrapper.UploadResult();
        result.result = ResultBase.Result.Success;
        result.statusCode = 200;
        result.content = body;
        result.data = GameModel.RequestType.GAME_FOLLOW;
        return result;
    }
}
