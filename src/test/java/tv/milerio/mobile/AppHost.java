package tv.milerio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import tv.milerio.backend.BackendServer;

/**
 * The host's part, as Android plays it for the app: the backend replacement on a loopback port with the
 * settings pointing at it, the main looper turning, and each activity the app starts launched.
 */
public final class AppHost {
    /**
     * One server per JVM, shared by every test class that calls backend().
     */
    private static BackendServer backend;

    private AppHost() {
    }

    /** Starts the backend replacement once and points the app at it; call before the application is created. */
    public static String backend() {
        // Later calls return the same URL; the properties and the warm-up happen only once.
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("tv.milerio.server", backend.getUrl());
            System.setProperty("tv.milerio.upload", backend.getUrl() + "/upload");
            // The first request of a JVM loads (and Robolectric instruments) the HTTP classes: seconds that a
            // device does not spend, and that would outlast the splash screen's 2 s timer.
            try {
                new DefaultHttpClient().execute(new HttpGet(backend.getUrl() + "/open/timestamp"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return backend.getUrl();
    }

    /** Makes info the device's active network (null: none); returns the one it had. */
    public static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the change, so a test can put the old network back.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** Turns the main looper until the condition holds; fails after timeoutMs. */
    public static void idleUntil(String what, long timeoutMs, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // Checked after each idle, so work the condition waits on has run first. An
                // exception from it fails the wait as an AssertionError.
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition that holds at the deadline still
                // passes.
                if (System.currentTimeMillis() > end) {
                    // fail throws an Error, which the catch below lets through unchanged.
                    fail("timed out waiting for " + what);
                }
                // The sleep gives background threads, such as HTTP replies, time to post to the
                // looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Launches the app's first screen as the launcher does. A window is shown once before: Robolectric instruments
     * the framework's window and drawing classes on first use, seconds that a device does not spend.
     */
    public static <T extends Activity> T launch(Class<T> type) {
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the next activity the app starts, checks it is of the given type and launches it. */
    public static <T extends Activity> T next(Class<T> type, long timeoutMs) {
        return launch(type, timeoutMs).get();
    }

    /** As next, but gives the controller, for a test that also plays the screen's later lifecycle. */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, long timeoutMs) {
        // An array, so the lambda can keep the intent it found.
        final Intent[] started = new Intent[1];
        idleUntil("the start of " + type.getSimpleName(), timeoutMs, () ->
                (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Only the first activity started counts; any other type started first fails here.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** The texts a person sees on the view's screen, in layout order. */
    public static void shownTexts(View view, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shownTexts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Pull-to-refresh frames under view with their animations off (as a device's for UI tests): a refresh that a
     * screen starts by itself (the Rank tab on every resume) reposts its scroller until the clock moves on, which the
     * host's paused clock never does while the looper idles.
     */
    public static void stillPulls(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
            ((PtrFrameLayout) view).setLoadingMinTime(0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stillPulls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** A tap as a person makes it: a second apart, since the app refuses taps within a second. */
    public static void tap(View view) throws InterruptedException {
        // 1050 ms: 50 ms past the one-second guard.
        Thread.sleep(1050);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees under the view, in layout order. */
    public static List<String> shown(View view) {
        List<String> out = new ArrayList<String>();
        shownTexts(view, out);
        return out;
    }

    /** What the platform does when a fling ends at the list's last row. */
    public static void scrollToEnd(ListView list) {
        // The adapter must have at least one row.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own listener, read from ListView's field, since it is what has to see the
        // scroll come to rest.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        // onScroll first, then the idle state, the order in which a fling ends.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** All that the stream gives, the stream closed after. */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
