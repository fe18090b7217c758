/*
 * Runs the whole app in Robolectric, first on a clock set 35 days back and then on the real one,
 * and reads back the watch record each time. A list of VideoInfo kept in CacheManager under
 * commonWatchRecordVideoKey is where the record is stored: watch plays a video until its id shows
 * up there, records reads the list, and ids turns it into video ids, which are empty when no list
 * is stored. The main screen stays paused while each detail screen runs. It resumes only to open
 * WatchRecordActivity, whose rows, headers, click, long press and edit mode are then checked
 * against what is stored.
 */
package tv.milerio.mobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.personal.Personal.shown;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.activity.personal.WatchRecordActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;

/**
 * Watch record: videos played on their detail screen (opened as the lists open it) are listed by month, newest
 * first, open again from the list, and are deleted one by a long press and the rest with check-all. The first is
 * watched five weeks earlier: the detail screen, which stamps the watch time, reads the host's clock (it is
 * instrumented for that), set back before and forward to today after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "tv.milerio.mobile.activity.VideoDetailActivity")
public class WatchRecordTest {

    @BeforeClass
    public static void host() {
        // The returned base URL is discarded; the call is made only so the backend is set up
        // before any screen starts.
        AppHost.backend();
    }

    @Test
    public void watchRecord() throws Exception {
        // Every record written from here on is stamped 35 days back. That is more than any month's
        // 31 days, so this record always falls in a different month from today's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() - Duration.ofDays(35).toMillis());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        // The splash screen has handed over to the main screen, so it is destroyed, as in
        // Personal.startLoggedIn.
        splash.pause().stop().destroy();
        AppHost.stillPulls(main.get().getWindow().getDecorView());
        // On Wi-Fi, where the detail screen plays at once.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to the app.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The main screen stays paused and stopped while the detail screens built by watch run in
        // front of it.
        main.pause().stop();
        watch(101);
        // Kept so the expected day label of this record can be formatted later; 101 is the only
        // record at this point.
        long firstWatch = records().get(0).watchTimestamp;
        // Sets the device clock back to the test JVM's real time, so the next two records are
        // stamped today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Watched in this order, 103 comes last and so heads the list.
        watch(104);
        watch(103);
        main.restart().resume();
        tap(main.get().findViewById(R.id.personal));
        tap(main.get().findViewById(R.id.watch_record_pf));
        main.pause().stop();
        // The tap on the Personal tab's watch record entry has started this screen.
        ActivityController<WatchRecordActivity> screen = AppHost.launch(WatchRecordActivity.class, 5000);
        WatchRecordActivity record = screen.get();
        StickyListHeadersListView list = (StickyListHeadersListView) record.findViewById(R.id.watchrecord_list_view);
        // The wrapped ListView is used so that positions and child views count only rows and leave
        // out the sticky headers.
        ListView rows = list.getWrappedList();
        // Newest first, under their day within each month: today's two, then the one of five weeks ago.
        String earlier = new SimpleDateFormat("MM\u6708dd\u65e5", Locale.ROOT).format(new Date(firstWatch));
        List<String> texts = shown(record);
        // The indexes pick three titles and two day labels out of every text on screen, so they
        // depend on the row and header layout.
        assertEquals(texts.toString(), Arrays.asList("Dungeon Knights boss without damage", "Today",
                "Empire Tactics opening in five turns", "Sky Racer world record lap", earlier),
                Arrays.asList(texts.get(3), texts.get(5), texts.get(7), texts.get(10), texts.get(12)));
        // Rows 0 and 1 were both watched today, so they share a header; row 2 is 35 days older and
        // starts a new one.
        assertTrue(list.getAdapter().getHeaderId(0) == list.getAdapter().getHeaderId(1));
        assertFalse(list.getAdapter().getHeaderId(1) == list.getAdapter().getHeaderId(2));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Runs the click's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, opened.getIntExtra("intent_key_videoid", 0));

        // A long press deletes one record, edit mode with check-all the rest; they stay deleted.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        // Deletes row 1, which holds 104, the middle record; the next line reads the stored list
        // back.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        assertEquals(Arrays.asList(103, 101), ids());
        tap(record.findViewById(R.id.delete));
        tap(record.findViewById(R.id.btnCheckAll));
        // The button shows the count of checked rows, here the two that remain.
        assertEquals("Delete(2)", ((TextView) record.findViewById(R.id.btnDelete)).getText().toString());
        tap(record.findViewById(R.id.btnDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        assertTrue(record.findViewById(R.id.nodata_parent).isShown());
        assertTrue(ids().isEmpty());
        // The title button closes the screen.
        tap(record.findViewById(R.id.title_btn));
        assertTrue(record.isFinishing());
    }

    /** The video's detail screen, opened and played until its play statistic has put it in the watch record. */
    static void watch(int videoId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("intent_key_videoid", videoId);
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class, intent)
                .create().start().postCreate(null).resume();
        AppHost.stillPulls(detail.get().getWindow().getDecorView());
        detail.visible();
        // A 20-second real-time limit. Each pass moves the looper on by 50 ms of simulated time
        // and sleeps 10 ms of real time, so that work on other threads can go on.
        long end = System.currentTimeMillis() + 20000;
        while (!ids().contains(videoId)) {
            assertTrue("no record of " + videoId, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Destroyed before the next call builds another detail screen.
        detail.pause().stop().destroy();
    }

    static List<VideoInfo> records() {
        return CacheManager.getInstance().getVideoInfoListCache().getVideoInfoList(CacheManager.commonWatchRecordVideoKey);
    }

    static List<Integer> ids() {
        List<Integer> out = new ArrayList<Integer>();
        List<VideoInfo> records = records();
        // Before any watch there may be no list at all, and ids then gives an empty list.
        if (records != null) {
            for (VideoInfo v : records) {
                out.add(v.videoId);
            }
        }
        return out;
    }
}
