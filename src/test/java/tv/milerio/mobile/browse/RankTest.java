/*
 * Runs the app on Robolectric and walks the Rank tab: the day rank's first page of 20 and its last
 * 2 after scrolling, then the week rank's 20 and 29, then the day rank again back on its first
 * page. Pages arrive asynchronously, so each step waits through AppHost.idleUntil on a row count
 * or the first row's text before asserting, and the test ends by checking the intent started by a
 * tap on the first row.
 */
package tv.milerio.mobile.browse;

import static org.junit.Assert.assertEquals;
import static tv.milerio.mobile.browse.Browse.scrollToEnd;
import static tv.milerio.mobile.AppHost.shown;
import static tv.milerio.mobile.browse.Browse.startApp;
import static tv.milerio.mobile.browse.Browse.started;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.browse.Browse.videos;

import android.content.Intent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

/** The Rank tab from the start: the day rank (22 videos of the last day) and the week rank (29), each paged by 20. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void dayAndWeekRanks() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone in a person's hand
        MainActivity main = startApp();
        tap(main.findViewById(R.id.rank));
        ListView list = (ListView) main.findViewById(R.id.list_view);
        AppHost.idleUntil("the day rank", 10000, () -> videos(list) == 20);
        assertEquals("Sky Racer world record lap", first(list));
        // The adapter can hold the first row before the list has laid it out, so this waits for
        // its text to be shown before scrolling to the end.
        AppHost.idleUntil("the first row", 5000, () -> shown(list).contains("Sky Racer world record lap"));
        scrollToEnd(list);
        // 22 = 20 from the first page + 2 from the second.
        AppHost.idleUntil("the day rank's second page", 10000, () -> videos(list) == 22);

        tap(main.findViewById(R.id.week_rank));
        // Waits on the first row's text rather than the count, since only the text proves the list
        // now holds the week rank and not the day rank's rows.
        AppHost.idleUntil("the week rank", 10000, () -> "Dungeon Knights boss without damage".equals(first(list)));
        assertEquals(20, videos(list));
        scrollToEnd(list);
        AppHost.idleUntil("the week rank's second page", 10000, () -> videos(list) == 29);

        tap(main.findViewById(R.id.day_rank));
        // Switching back reloads from the first page: 20 rows, not the 22 paged in before.
        AppHost.idleUntil("the day rank again", 10000, () -> "Sky Racer world record lap".equals(first(list)));
        assertEquals(20, videos(list));

        list.performItemClick(list.getChildAt(0), list.getFirstVisiblePosition(), 0);
        Intent opened = started();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // An absent extra reads as 0, so this fails if no id was passed.
        assertEquals(101, opened.getIntExtra("intent_key_videoid", 0));
    }

    /**
     * Reads adapter position 0, not the first visible row; null when the list holds no videos.
     */
    static String first(ListView list) {
        return videos(list) == 0 ? null : ((VideoInfo) list.getItemAtPosition(0)).videoDescription;
    }
}
