package tv.milerio.mobile.personal;

import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.AppHost.tap;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

/** What the personal-list tests share: the app started and logged in through its own screens, taps, texts. */
final class Personal {
    private Personal() {
    }

    /** The app from its launcher to the Personal tab, logged in there through the login screen. */
    static ActivityController<MainActivity> startLoggedIn(String email, String password) throws Exception {
        // setup() runs the splash screen through create, start, resume and visible.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits up to 20 s for the splash screen to start the main screen.
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        // The splash screen has finished: Android destroys it (else it would still take the login's replies).
        splash.pause().stop().destroy();
        tap(main.get().findViewById(R.id.personal));
        tap(main.get().findViewById(R.id.click_to_login));
        // Main stops as the login screen covers it.
        main.pause().stop();
        ActivityController<LoginActivity> login = AppHost.launch(LoginActivity.class, 5000);
        ((TextView) login.get().findViewById(R.id.login_name)).setText(email);
        ((TextView) login.get().findViewById(R.id.login_password)).setText(password);
        tap(login.get().findViewById(R.id.login));
        // The login screen finishes itself once the login has succeeded.
        AppHost.idleUntil("the login", 10000, login.get()::isFinishing);
        // The closing login screen still takes the replies that fill the local follows and favourites.
        VideoUserActionService local = Utils.getManager(login.get());
        // Read once; the wait then passes only when every backend id is also stored locally. Empty
        // lists pass at once.
        List<Object> follows = (JSONArray) backend("/v1/game/follow");
        List<Object> favorites = (JSONArray) backend("/v1/user/favorite_ids");
        AppHost.idleUntil("the local follows and favourites", 10000, () -> {
            boolean stored = true;
            for (Object id : follows) {
                stored &= local.isFollow(((Number) id).intValue());
            }
            for (Object id : favorites) {
                stored &= local.isFavorite(((Number) id).intValue());
            }
            return stored;
        });
        // Destroyed only after the local store is filled, since it is the screen taking those
        // replies.
        login.pause().stop().destroy();
        AppHost.stillPulls(main.get().getWindow().getDecorView());
        main.restart().resume();
        TextView nickname = (TextView) main.get().findViewById(R.id.click_to_login);
        // The prompt text gives way to the user's nickname once the login has been applied.
        AppHost.idleUntil("the Personal tab to show the user", 10000, () -> !nickname.getText().toString()
                .equals(main.get().getString(R.string.click_to_login_register)));
        return main;
    }

    /** Lets the screen's delayed work (up to ms from now) run, the clock moving on as a device's does. */
    static void later(int ms) {
        // Advances the main looper's clock by ms and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The rows a list shows, its header and footer views left out. */
    static int count(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        // Gives -1 without a list or adapter, so a wait for 0 rows never passes before the list
        // exists.
        return list == null || list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The backend's payload for a GET with the logged-in user's token (what the app's own request would get). */
    static Object backend(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend() + path).openConnection();
        // Valid only after a login, since the token comes from the app's login cache.
        c.setRequestProperty("User-Token", CacheManager.getInstance().getLoginInfoCache().getLoginInfo().token);
        // The payload is the reply's "message" field.
        return JSON.parseObject(new String(AppHost.read(c.getInputStream()), StandardCharsets.UTF_8)).get("message");
    }

    static List<String> shown(Activity screen) {
        return AppHost.shown(screen.getWindow().getDecorView());
    }
}
