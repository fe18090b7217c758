package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.milerio.backend.BackendServer;
import tv.milerio.mobile.GameVideoApp;
import tv.milerio.mobile.R;

/** The app starts the way its launcher starts it: SplashActivity, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
        System.setProperty("tv.milerio.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void splashReachesMain() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameVideoApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash screen hands over after its 2 s timer (start, then finish, on the timer's
        // thread); the entry status reply comes from the backend, which opens the game entry.
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        while ((next == null || !splash.isFinishing() || !splash.gameStatusFlag)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(20);
        }
        assertNotNull("SplashActivity started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue("GameAppEntryStatusResult not delivered", splash.gameStatusFlag);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        // Discovery, Rank and Personal, with Game when the status came before the timer.
        boolean game = next.getBooleanExtra(SplashActivity.STATUS_KEY, false);
        assertEquals(game ? 4 : 3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // The Discovery tab fills from the backend (banner and list headers plus the video rows).
        ListView list = (ListView) main.findViewById(R.id.listview);
        end = System.currentTimeMillis() + 20000;
        while (list.getCount() <= list.getHeaderViewsCount() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(list.getCount() > list.getHeaderViewsCount());
        assertFalse(main.isFinishing());
    }
}
