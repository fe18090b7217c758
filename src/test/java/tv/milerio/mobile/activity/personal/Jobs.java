package tv.milerio.mobile.activity.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.milerio.mobile.AppHost;

/** What the download, settings and feedback tests share: the network, the clock, shown texts, raw GETs. */
final class Jobs {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private Jobs() {
    }

    /** The device's active network: connected of the given type, or none. */
    static void network(int type, boolean connected) {
        // Robolectric's shadow of the app's ConnectivityManager. Whatever it is set to here is
        // what the screens read as the current network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which is how the tests take the device
        // offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** As AppHost.idleUntil, but the looper's clock moves on (50 ms a step), as the player's polling needs. */
    static void until(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
        // The timeout counts wall-clock time, not looper time. Each pass sleeps at least 10 ms, so
        // a 20000 ms wait runs at most about 2000 passes, or about 100 s of looper time.
        long end = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once without moving the clock.
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moves the main looper's clock so delayed posts and polling timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Gives background threads real time to make progress between looper steps.
            Thread.sleep(10);
        }
    }

    /**
     * Resolves the same string resource the screens show, so the assertions follow the app's
     * locale.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * A plain GET outside the app, used for the expected bytes. HttpURLConnection's getInputStream
     * throws for error statuses, so a missing file fails the test here.
     */
    static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Only the read is bounded, at 10 s. No connect timeout is set.
        connection.setReadTimeout(10000);
        return AppHost.read(connection.getInputStream());
    }
}
