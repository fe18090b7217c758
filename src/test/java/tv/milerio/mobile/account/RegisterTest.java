/*
 * Registers a new account from the login screen and goes through the success screen. The register
 * button is tapped against each local check in turn, then against an email the server already
 * knows. Both licence links open a page screen whose URL and heading assertPage checks. A good
 * form finishes the register screen, logs the user in and opens the success screen. There the hot
 * games are followed and unfollowed by item clicks, checked through followed() with a token the
 * test gets from /v1/login itself, also with no network. The email link opens the mailbox page,
 * and the complete link opens the main screen in a fresh task.
 */
package tv.milerio.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.account.Account.tap;
import static tv.milerio.mobile.account.Account.type;
import static tv.milerio.mobile.account.LoginTest.assertToast;
import static tv.milerio.mobile.account.LoginTest.awaitToast;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.RegisterActivity;
import tv.milerio.mobile.activity.RegisterSuccActivity;
import tv.milerio.mobile.activity.ShowRegisterProtocolActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.activity.VerifyEmailActivity;

/**
 * Register from the login screen, opened from the Personal tab after the splash: the form's checks, the terms and
 * privacy pages, a good form that registers and logs in, and the success screen (follow hot games, verify the email,
 * go to the main screen, its Game tab kept).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void host() {
        // Called only for its side effect; assertPage and the request helpers use the address
        // later.
        AppHost.backend();
    }

    @Test
    public void registerFromLogin() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // AppHost.next returns the MainActivity the splash starts, waiting up to 20 s.
        MainActivity home = AppHost.next(MainActivity.class, 20000);
        splash.pause().stop().destroy();
        tap(home.findViewById(R.id.personal));
        tap(home.findViewById(R.id.click_to_login));
        LoginActivity login = AppHost.next(LoginActivity.class, 5000);
        tap(login.findViewById(R.id.register));
        ActivityController<RegisterActivity> registerScreen = AppHost.launch(RegisterActivity.class, 5000);
        RegisterActivity register = registerScreen.get();
        View username = register.findViewById(R.id.username);
        View email = register.findViewById(R.id.email_address);
        View password = register.findViewById(R.id.password);
        View button = register.findViewById(R.id.register_btn);

        // Each tap below fixes the field that failed before: empty name, "N#1" with its '#', empty
        // email, malformed email, empty password, the five-character "12345".
        tap(button);
        assertToast(R.string.usernamenotempty);
        type(username, "N#1");
        tap(button);
        assertToast(R.string.username_format_error);
        type(username, "Newbie");
        tap(button);
        assertToast(R.string.emailnotempty);
        type(email, "newbie.milerio.test");
        tap(button);
        assertToast(R.string.email_format_error);
        type(email, "demo@milerio.test");
        tap(button);
        assertToast(R.string.passwordnotempty);
        type(password, "12345");
        tap(button);
        assertToast(R.string.password_format_error);
        type(password, "newbie123");
        tap(button);
        awaitToast(R.string.emailhasregister);

        tap(register.findViewById(R.id.btn_user_license));
        // Each link opens its own page screen; assertPage closes it again before the next link is
        // tapped.
        assertPage(AppHost.next(ShowRegisterProtocolActivity.class, 5000), "/web/user_terms?terms_type=app",
                "Terms of use");
        tap(register.findViewById(R.id.btn_privacy_license));
        assertPage(AppHost.next(ShowRegisterProtocolActivity.class, 5000), "/web/privacy_policy?policy_type=app",
                "Privacy policy");

        // Only the email changes; the name and password typed above are kept.
        type(email, "newbie@milerio.test");
        tap(button);
        RegisterSuccActivity succ = AppHost.next(RegisterSuccActivity.class, 10000);
        assertTrue(register.isFinishing());
        registerScreen.pause().stop().destroy();
        assertEquals("newbie@milerio.test", UserManager.getInstance().getCurUser().email);
        // The test logs in through the API to get its own token, so it can read the follow list
        // straight from the backend.
        String token = Account.call("POST", "/v1/login", null,
                "{\"email\":\"newbie@milerio.test\",\"password\":\"newbie123\"}").getJSONObject("message")
                .getString("token");

        GridView games = (GridView) succ.findViewById(R.id.gv_game_list);
        AppHost.idleUntil("the hot games", 10000, () -> games.getChildCount() == 4);
        assertEquals("Sky Racer", ((TextView) games.getChildAt(0).findViewById(R.id.tv_hot_game_name)).getText()
                .toString());
        // With no tap yet, games 11, 12 and 21 are already followed: the first three of the four.
        AppHost.idleUntil("the first three followed", 10000, () -> followed(token).equals("[11,12,21]"));
        // performItemClick goes around tap, so the one-second wait between taps is kept by hand.
        Thread.sleep(1050);
        // The tap on item 3 follows game 31 and the tap on item 0 unfollows 11: [11,12,21] becomes
        // [12,21,31].
        games.performItemClick(games.getChildAt(3), 3, games.getItemIdAtPosition(3));
        games.performItemClick(games.getChildAt(0), 0, games.getItemIdAtPosition(0));
        AppHost.idleUntil("the taps to follow 31 and unfollow 11", 10000,
                () -> followed(token).equals("[12,21,31]"));
        assertEquals(View.VISIBLE, games.getChildAt(3).findViewById(R.id.iv_attention).getVisibility());
        assertEquals(View.GONE, games.getChildAt(0).findViewById(R.id.iv_attention).getVisibility());
        // With no network a tap shows the network toast and leaves the mark as it was.
        NetworkInfo online = AppHost.network(null);
        Thread.sleep(1050);
        games.performItemClick(games.getChildAt(0), 0, games.getItemIdAtPosition(0));
        // The looper is idled by hand because this click also goes around tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertToast(R.string.networkerror);
        assertEquals(View.GONE, games.getChildAt(0).findViewById(R.id.iv_attention).getVisibility());
        AppHost.network(online);

        tap(succ.findViewById(R.id.tv_checkemail_message));
        VerifyEmailActivity verify = AppHost.next(VerifyEmailActivity.class, 5000);
        // The success screen passes the address in the "emails" extra.
        assertEquals("newbie@milerio.test", verify.getIntent().getStringExtra("emails"));
        WebView mailbox = (WebView) verify.findViewById(R.id.webview);
        AppHost.idleUntil("the mailbox page", 10000, () -> shadowOf(mailbox).getLastLoadedUrl() != null);
        // The WebView loads nothing in the test, so the page is fetched directly from the URL it
        // was given.
        assertTrue(Account.page(shadowOf(mailbox).getLastLoadedUrl()).contains("Activate your account"));

        tap(succ.findViewById(R.id.tv_complete));
        MainActivity main = AppHost.next(MainActivity.class, 5000);
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so main starts a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getIntent().getFlags());
        assertTrue(succ.isFinishing());
        // The main screen comes up with its Game tab visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.game).getVisibility());
    }

    private static void assertPage(ShowRegisterProtocolActivity screen, String path, String title) throws Exception {
        WebView web = (WebView) screen.findViewById(R.id.protocol_webview);
        // The WebView must load the backend's own page, and the served HTML must carry the
        // expected heading.
        assertEquals(AppHost.backend() + path, shadowOf(web).getLastLoadedUrl());
        assertTrue(Account.page(shadowOf(web).getLastLoadedUrl()).contains("<h1>" + title + "</h1>"));
        screen.findViewById(R.id.title_close).performClick();
        assertTrue(screen.isFinishing());
    }

    private static String followed(String token) throws Exception {
        JSONObject reply = Account.call("GET", "/v1/game/follow", token, null);
        // The ids are sorted and spaces dropped so that, e.g., 21, 11, 12 read "[11,12,21]"
        // whatever order the server returns.
        Object[] ids = reply.getJSONArray("message").toArray();
        Arrays.sort(ids);
        return Arrays.toString(ids).replace(" ", "");
    }
}
