/*
 * Starts the app with nothing listening at the configured server address. It checks that the Game
 * tab stays hidden and that the Discovery and Rank lists stay empty. It then starts a
 * BackendServer on that same port and checks that a pull-to-refresh and a day-rank pick load their
 * data.
 */
package tv.milerio.mobile.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.browse.Browse.drag;
import static tv.milerio.mobile.AppHost.shown;
import static tv.milerio.mobile.browse.Browse.startApp;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.browse.Browse.videos;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.net.URI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.milerio.backend.BackendServer;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;

/**
 * The backend down from the start: no Game tab (its entry flag never came), empty Discovery and Rank lists; once
 * it is back, pulling Discovery down and picking a rank load them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class BackendDownTest {
    /**
     * The port the app's configured URL points at, reused at 272 so the same address becomes
     * reachable.
     */
    static int port;
    static BackendServer backend;

    @BeforeClass
    public static void deadBackend() {
        // Starting and stopping a throwaway server yields a URL whose port nothing listens on, so
        // the app's requests are refused from launch.
        BackendServer gone = BackendServer.start(0);
        String url = gone.getUrl();
        gone.stop();
        port = URI.create(url).getPort();
        System.setProperty("tv.milerio.server", url);
        System.setProperty("tv.milerio.upload", url + "/upload");
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void backendDownThenBack() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = startApp();
        ListView discovery = (ListView) main.findViewById(R.id.listview);
        ListView rank = (ListView) main.findViewById(R.id.list_view);
        // About 3 s of wall time in total, with main-looper callbacks run after each 100 ms step.
        for (int i = 0; i < 30; i++) { // every request refused, retried and given up
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, main.findViewById(R.id.game).getVisibility());
        assertFalse(shown(discovery).contains("Hot videos"));
        assertEquals(0, videos(rank));

        backend = BackendServer.start(port);
        drag((View) discovery.getParent(), 600); // its pull-to-refresh frame
        AppHost.idleUntil("Discovery reloaded", 10000, () -> shown(discovery).contains("Sky Racer tunnel line"));
        tap(main.findViewById(R.id.rank));
        tap(main.findViewById(R.id.day_rank));
        // Twenty day-rank rows, counted by videos without the loading footer.
        AppHost.idleUntil("the day rank", 10000, () -> videos(rank) == 20);
    }
}
