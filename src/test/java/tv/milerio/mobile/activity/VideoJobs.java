package tv.milerio.mobile.activity;

import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

/** What the video detail tests share: the network, the backend's view of a video, opening and playing. */
final class VideoJobs {

    /**
     * Static helpers only.
     */
    private VideoJobs() {
    }

    /**
     * Waits (up to two minutes) while the app's own proxy ports 8080/8081 are held by another process, such as a
     * test JVM running beside this one: the app's proxy could not start then. Called right before a video opens.
     */
    static void appPortsFree() throws InterruptedException {
        // One check a second; i counts seconds, so 120 means two minutes.
        for (int i = 0; !free(8080) || !free(8081); i++) {
            if (i == 120) {
                throw new AssertionError("ports 8080/8081, the app's own, are in use by another process");
            }
            Thread.sleep(1000);
        }
    }

    private static boolean free(int port) {
        try {
            // A bind that succeeds means the port is free; it is closed at once so the app can
            // take it.
            new ServerSocket(port).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The device on Wi-Fi (Robolectric's default network is mobile data, where the app asks first). */
    static void onWifi() {
        // Connected Wi-Fi, subtype 0, available.
        AppHost.network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** No active network. */
    static void offline() {
        // A null active network means no network at all.
        AppHost.network(null);
    }

    /** The backend's answer to GET /v1/gamevideo/{id}/info (its "message"). */
    static JSONObject info(int videoId) throws Exception {
        return JSON.parseObject(get("/v1/gamevideo/" + videoId + "/info")).getJSONObject("message");
    }

    static String get(String path) throws Exception {
        // AppHost.backend() is the base URL; the whole body is read and decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend() + path).openConnection();
        return new String(AppHost.read(c.getInputStream()), "UTF-8");
    }

    /** From the start (Splash, Main) a tap on the video in the Discovery tab opens its detail screen. */
    static VideoDetailActivity openFromDiscovery(int videoId) throws InterruptedException {
        // setup() takes the splash through to resumed, so it starts its hand-off to Main.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        View[] item = new View[1];
        // A one-element array, because the lambda cannot assign a local; it holds the view once
        // found.
        AppHost.idleUntil("video " + videoId + " in the Discovery tab", 20000,
                () -> (item[0] = tagged(main.getWindow().getDecorView(), videoId)) != null);
        // Checked just before the tap, since opening the video starts the proxy.
        appPortsFree();
        item[0].performClick();
        return AppHost.next(VideoDetailActivity.class, 20000);
    }

    /** The detail screen as the list screens start it: only the video id is passed. */
    static ActivityController<VideoDetailActivity> open(int videoId) throws InterruptedException {
        appPortsFree();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("intent_key_videoid", videoId);
        // setup() runs the screen through create, start, resume and visible.
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
    }

    /**
     * The login screen the detail screen has just started: the detail screen pauses under it, the seeded
     * user logs in, the login screen closes and the detail screen resumes.
     */
    static void logIn(ActivityController<VideoDetailActivity> detail) throws Exception {
        // The detail screen pauses first, as it would under a newly started activity.
        detail.pause();
        ActivityController<LoginActivity> screen = AppHost.launch(LoginActivity.class, 5000);
        LoginActivity login = screen.get();
        ((TextView) login.findViewById(R.id.login_name)).setText("demo@milerio.test");
        ((TextView) login.findViewById(R.id.login_password)).setText("demo1234");
        tap(login.findViewById(R.id.login));
        AppHost.idleUntil("the login screen to close", 10000, login::isFinishing);
        // The login screen is torn down before the detail screen resumes, as in a real return.
        screen.pause().stop().destroy();
        detail.resume();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void awaitToast(int id) {
        AppHost.idleUntil("the toast " + text(id), 10000, () -> text(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first; the first view that is shown, clickable and tagged with this video's VideoInfo
     * wins.
     */
    private static View tagged(View view, int videoId) {
        if (view.isShown() && view.hasOnClickListeners() && view.getTag() instanceof VideoInfo
                && ((VideoInfo) view.getTag()).videoId == videoId) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = tagged(group.getChildAt(i), videoId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets ms of (looper) time pass in small steps, giving the real threads (proxy, downloads) time too. */
    static void play(long ms) throws InterruptedException {
        // Rounds up to steps of 100 ms: play(150) moves the clock 200 ms. Each step sleeps 15 ms
        // of real time, so play(1000) takes about 150 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    /** Like AppHost.idleUntil, but the looper's clock moves on (50 ms a step): the player polls with delays. */
    static void until(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        // The timeout is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each step moves the looper clock 50 ms and sleeps 10 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** A finger sweeping the list by its height (up to see further down, or down) and lifted; the list settles. */
    static void scroll(AbsListView list, boolean down) throws InterruptedException {
        float x = list.getWidth() / 2f;
        // Starts and ends 5 px inside the list, so every event falls on it.
        float from = down ? list.getHeight() - 5 : 5;
        float to = down ? 5 : list.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart, evenly spaced: the fifth is halfway.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, to, 0));
        // A second of looper time for the fling to settle and any page load to land.
        play(1000);
    }

    /** A finger dragged along the seek bar to the fraction of its length, then lifted. */
    static void drag(SeekBar bar, float fraction) {
        float start = bar.getPaddingLeft();
        // Within the padded track: width 500, padding 20 on each side and fraction 0.1 give 20 +
        // 0.1 × 460 = 66.
        float end = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        // A midway move before the end, so the bar follows a drag rather than a jump.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (start + end) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, end, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, end, y, 0));
    }
}
