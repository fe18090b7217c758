/*
 * Drives login end to end in Robolectric against the backend AppHost serves. The splash leads to
 * the main screen, whose Personal tab opens the login screen; taps on its button go through the
 * local field checks, then the server's two refusals, then a good login. After that it checks that
 * the login cache, the backend's /v1/user/me, the local follow and favourite store and the
 * Personal tab's counts all agree. newProcess then drops what memory held, and the user must come
 * back from the stored token with the nickname changed meanwhile on the server. text, assertToast
 * and awaitToast are shared with the other account tests.
 */
package tv.milerio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static tv.milerio.mobile.account.Account.tap;
import static tv.milerio.mobile.account.Account.type;

import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.LoginInfoCache;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

/** Login from the Personal tab: the field checks, the server's refusals, a good login, and the login kept. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void host() {
        // Called only for its side effect; the returned base address is dropped here and later
        // prefixed to request paths.
        AppHost.backend();
    }

    @Test
    public void loginFromPersonalTab() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // AppHost.launch waits up to 20 s for the MainActivity the splash starts, and only then is
        // the splash torn down.
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        splash.pause().stop().destroy();
        tap(main.get().findViewById(R.id.personal));
        TextView nickname = (TextView) main.get().findViewById(R.id.click_to_login);
        // Before any login the nickname slot shows the login-or-register prompt rather than a
        // name.
        assertEquals(text(R.string.click_to_login_register), nickname.getText().toString());
        tap(nickname);
        // Main is paused and stopped as Android does when the login screen covers it; it is
        // resumed again further down.
        main.pause().stop();
        ActivityController<LoginActivity> loginScreen = AppHost.launch(LoginActivity.class, 5000);
        LoginActivity login = loginScreen.get();
        View email = login.findViewById(R.id.login_name);
        View password = login.findViewById(R.id.login_password);
        View button = login.findViewById(R.id.login);

        // These taps fail local checks, so the toast is already shown when tap returns and
        // assertToast can read it at once.
        tap(button);
        assertToast(R.string.emailnotempty);
        type(email, "demo@milerio.test");
        tap(button);
        assertToast(R.string.passwordnotempty);
        type(password, "demo");
        tap(button);
        assertToast(R.string.password_format_error);
        type(email, "demo.milerio.test");
        type(password, "demo1234");
        tap(button);
        assertToast(R.string.email_format_error);

        // From here the inputs pass the local checks and the server answers, so awaitToast polls
        // for up to 10 s instead.
        type(email, "demo@milerio.test");
        type(password, "wrong-pw");
        tap(button);
        awaitToast(R.string.userpasswordnotmatch);
        type(email, "nobody@milerio.test");
        type(password, "demo1234");
        tap(button);
        awaitToast(R.string.useremailnotexist);
        // After both refusals the screen stays open and no user is set.
        assertFalse(login.isFinishing());
        assertEquals(null, UserManager.getInstance().getCurUser());

        type(email, "demo@milerio.test");
        type(password, "demo1234");
        tap(button);
        AppHost.idleUntil("the login screen to close", 10000, login::isFinishing);
        LoginInfo stored = CacheManager.getInstance().getLoginInfoCache().getLoginInfo();
        // The demo account is user 1001; the stored token must also make /v1/user/me return that
        // same id.
        assertEquals(1001, stored.userId);
        assertEquals(1001, Account.call("GET", "/v1/user/me", stored.token, null)
                .getJSONObject("message").getJSONObject("user_info").getIntValue("userid"));
        assertEquals("DemoPlayer", UserManager.getInstance().getCurUser().nickName);
        VideoUserActionService local = Utils.getManager(RuntimeEnvironment.getApplication());
        // The follows and favourites are stored after the login; game 12 must not be among the
        // follows.
        AppHost.idleUntil("the follows and favourites stored", 10000,
                () -> local.isFollow(11) && local.isFollow(21) && local.isFavorite(103));
        assertFalse(local.isFollow(12));
        loginScreen.pause().stop().destroy();

        AppHost.stillPulls(main.get().getWindow().getDecorView());
        // Two follows (11 and 21) and one favourite (103), as stored above, give the counts 2 and
        // 1 on the tab.
        main.restart().resume();
        AppHost.idleUntil("the Personal tab to show the user", 10000,
                () -> "DemoPlayer".equals(nickname.getText().toString()));
        assertEquals("2", ((TextView) main.get().findViewById(R.id.follow_count_pf)).getText().toString());
        assertEquals("1", ((TextView) main.get().findViewById(R.id.collection_count_pf)).getText().toString());

        // The app is closed and started anew; meanwhile the nickname changed on the server.
        main.pause().stop().destroy();
        // The nickname is changed on the server with the token kept from the login, so "DemoStar"
        // can only appear if the restarted app asks the server again.
        Account.call("PUT", "/v1/setting/profile", stored.token, "{\"update_key\":\"nickname\",\"update_value\":\"DemoStar\"}");
        newProcess();
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        main = AppHost.launch(MainActivity.class, 20000);
        splash.pause().stop().destroy();
        // The token comes back from files, since newProcess cleared the copy held in memory.
        assertEquals(stored.token, UserManager.getInstance().getToken());
        tap(main.get().findViewById(R.id.personal));
        TextView shown = (TextView) main.get().findViewById(R.id.click_to_login);
        AppHost.idleUntil("the Personal tab to show the restored user", 10000,
                () -> "DemoStar".equals(shown.getText().toString()));

        // A password with a quote, accepted at sign-up, logs in too.
        Account.signUp("Winger", "wing@milerio.test", "wing\"s42").finish();
        // signUp ends on the success screen, which is finished at once; logIn closes its own login
        // screen.
        Account.logIn("wing@milerio.test", "wing\"s42");
        assertEquals("Winger", UserManager.getInstance().getCurUser().nickName);
    }

    /**
     * A new process of the app: what the old one held in memory is gone (the login in UserManager, the login
     * cache's copy), the files stay, and the application starts again.
     */
    private static void newProcess() throws Exception {
        // The four UserManager fields are cleared, since they stand for memory a fresh process
        // would not have.
        UserManager.getInstance().setToken(null);
        UserManager.getInstance().setLoginInfo(null);
        UserManager.getInstance().setCurUser(null);
        UserManager.getInstance().setCurPortrait(null);
        // The LoginInfoCache singleton is reset through reflection, and CacheManager's own
        // reference is cleared too, so both routes must rebuild the cache from files.
        Field loginCache = LoginInfoCache.class.getDeclaredField("instance");
        loginCache.setAccessible(true);
        loginCache.set(null, null);
        CacheManager.loginInfoCache = null;
        // onCreate runs again on the same application object to redo start-up.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Resolves a string resource through the test application, so expected texts follow the app's
     * resources.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Compares at once, for toasts shown during the tap itself.
     */
    static void assertToast(int id) {
        assertEquals(text(id), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls for up to 10 s, for toasts that appear only once a server reply has been handled.
     */
    static void awaitToast(int id) {
        AppHost.idleUntil("the toast " + text(id), 10000, () -> text(id).equals(ShadowToast.getTextOfLatestToast()));
    }
}
