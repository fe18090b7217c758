package tv.milerio.mobile.browse;

import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;

/** What the browsing tests share: a person's taps and drags, what a screen shows, and the backend's state. */
final class Browse {
    private Browse() {
    }

    /** The app from its launcher: SplashActivity hands over to MainActivity and, finished, is destroyed. */
    static MainActivity startApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        splash.pause().stop().destroy();
        return main;
    }

    /** A finger put down on the view, moved slowly by dy pixels (positive: downwards) and lifted. */
    static void drag(View view, float dy) {
        AppHost.stillPulls(view);
        float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() / 5f : view.getHeight() * 4 / 5f;
        long down = SystemClock.uptimeMillis(), t = down;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            t += 100;
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        t += 300;
        view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A swipe up past the list's end, and the fling's end. */
    static void scrollToEnd(ListView list) {
        drag(list, -3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The rows of a list that has a loading footer. */
    static int videos(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The shown view with the given id under root (lists repeat ids in rows and headers). */
    static View shownView(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shownView(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next screen the app starts (or null), as Android hands it over. */
    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The login screen the app started, filled in and sent; returns once it has closed. */
    static void logIn(Intent login, String email, String password) throws InterruptedException {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) screen.findViewById(R.id.login_name)).setText(email);
        ((TextView) screen.findViewById(R.id.login_password)).setText(password);
        tap(screen.findViewById(R.id.login));
        AppHost.idleUntil("the login", 10000, screen::isFinishing);
    }

    /** The games a user follows, as the backend lists them (latest follow last). */
    static List<Integer> follows(int userid) throws Exception {
        List<Integer> out = new ArrayList<Integer>();
        JSONArray list = call("GET", "/v1/gameapp_list/follow/" + userid + "?offset=0&count=20", null)
                .getJSONArray("message");
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.getJSONObject(i).getIntValue("appid"));
        }
        return out;
    }

    /** The backend's answer to a request with an optional JSON body, as the envelope {"status_code", "message"}. */
    static JSONObject call(String method, String path, String token, String... body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("User-Token", token);
        }
        if (body.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(body[0].getBytes("UTF-8"));
        }
        return JSON.parseObject(new String(AppHost.read(c.getInputStream()), "UTF-8"));
    }
}
