package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.GameVideoApp;
import tv.milerio.mobile.R;

/** The start-up job: SplashActivity hands over to MainActivity, whose tabs and Discovery list come from the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @BeforeClass
    public static void host() {
        // Started before any activity is built, so the splash's first requests have a backend to
        // reach.
        AppHost.backend();
    }

    @Test
    public void splashReachesMainWithItsTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameVideoApp);
        SplashActivity splash = AppHost.launch(SplashActivity.class);
        // The splash hands over within 20 s or the test fails; by then it must be finishing
        // itself.
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        assertTrue(splash.isFinishing());

        // The backend's entry flag is open, so the Game tab stands between Discovery and Rank.
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.game).getVisibility());
        List<String> tabs = new ArrayList<String>();
        AppHost.shownTexts(main.findViewById(R.id.tab_btn_group), tabs);
        // Compared as one string, so a tab that is renamed, moved or hidden fails here.
        assertEquals("[Discover, Games, Ranking, Me]", tabs.toString());
        assertEquals(0, pager.getCurrentItem());

        // Discovery fills from the backend: the banner, then the hot and the latest rows.
        ListView list = (ListView) main.findViewById(R.id.listview);
        // The banner sits in a header, so only rows past the headers count; more than two means
        // both the hot and the latest rows have arrived.
        AppHost.idleUntil("the Discovery list", 20000, () -> list.getCount() > list.getHeaderViewsCount() + 2);
        List<String> shown = new ArrayList<String>();
        AppHost.shownTexts(list, shown);
        assertTrue(shown.toString(), shown.contains("Sky Racer world record"));
        assertTrue(shown.toString(), shown.contains("Hot videos"));

        // The banner's image comes from the backend a moment after the texts.
        ViewGroup gallery = (ViewGroup) main.findViewById(R.id.ad_gallery);
        AppHost.idleUntil("the banner image", 20000, () ->
                gallery.getChildCount() > 0 && ((ImageView) gallery.getChildAt(0)).getDrawable() != null);

        // A splash left with Back before its two seconds are up opens nothing.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The loop above drains the starts already queued, so the check below sees only what this
        // splash starts.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        // Three real seconds outlast the splash's two, and the idle then runs anything it posted
        // for later.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
