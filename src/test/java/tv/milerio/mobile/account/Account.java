package tv.milerio.mobile.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.RegisterActivity;
import tv.milerio.mobile.activity.RegisterSuccActivity;

/** What the account tests share: a person's taps and typing, and a look at the backend replacement's state. */
final class Account {
    private Account() {
    }

    /**
     * A tap as a person makes it: a second apart from the last one, since the app refuses taps within a second
     * (Utils.isCanClick) and drops a toast within a second of the last (Utils.showToast). Earlier toasts are
     * forgotten, so a check sees only what this tap shows.
     */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(1050);
        ShadowToast.reset();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, the end result of typing; no key events are sent.
     */
    static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /** Logs in through the login screen, as a person does from the Personal tab, and closes it as Android does. */
    static void logIn(String email, String password) throws Exception {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        type(screen.get().findViewById(R.id.login_name), email);
        type(screen.get().findViewById(R.id.login_password), password);
        tap(screen.get().findViewById(R.id.login));
        // The screen finishes once the login succeeds; the lifecycle calls after that play
        // Android's closing of it.
        AppHost.idleUntil("the login", 10000, () -> screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Signs up through the register screen, opened as the login screen opens it; ends on the success screen. */
    static RegisterSuccActivity signUp(String nickname, String email, String password) throws Exception {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup();
        type(screen.get().findViewById(R.id.username), nickname);
        type(screen.get().findViewById(R.id.email_address), email);
        type(screen.get().findViewById(R.id.password), password);
        tap(screen.get().findViewById(R.id.register_btn));
        // The success screen must be the next started activity, within 10 s.
        RegisterSuccActivity succ = AppHost.next(RegisterSuccActivity.class, 10000);
        screen.pause().stop().destroy();
        return succ;
    }

    /** The backend's answer to a request, as the app's envelope {"status_code", "message"}. */
    static JSONObject call(String method, String path, String token, String body) throws Exception {
        // Goes straight to the backend, not through the app, to read its state.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend() + path).openConnection();
        c.setRequestMethod(method);
        // The token goes in the User-Token header, as the app sends it.
        if (token != null) {
            c.setRequestProperty("User-Token", token);
        }
        if (body != null) {
            // Must come before getOutputStream, which refuses output otherwise.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A reply with status 400 or above throws here, since getInputStream does.
        return JSON.parseObject(new String(read(c), StandardCharsets.UTF_8));
    }

    /** A page or file the backend serves, as text. */
    static String page(String url) throws Exception {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    static byte[] bytes(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        // AppHost.read closes the stream once it is read to the end.
        return AppHost.read(c.getInputStream());
    }
}
