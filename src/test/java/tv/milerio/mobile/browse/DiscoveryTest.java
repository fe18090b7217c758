package tv.milerio.mobile.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.browse.Browse.call;
import static tv.milerio.mobile.browse.Browse.drag;
import static tv.milerio.mobile.browse.Browse.scrollToEnd;
import static tv.milerio.mobile.AppHost.shown;
import static tv.milerio.mobile.browse.Browse.startApp;
import static tv.milerio.mobile.browse.Browse.started;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.BannerWebViewActivity;
import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.activity.VideoListActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;

/**
 * The Discovery tab from the start: the banner, six hot and six latest videos, pull to refresh, and what a video,
 * a game name and each type of banner open. (The "more" lists: VideoListTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi") // tall enough that the whole tab is laid out
public class DiscoveryTest {

    static final List<String> HOT = Arrays.asList("Dungeon Knights boss without damage", "Sky Racer world record lap",
            "Empire Tactics opening in five turns", "Sky Racer shortcut guide", "Block Puzzle Pro level 99",
            "Sky Racer loop jump");
    static final List<String> LATEST = Arrays.asList("Sky Racer world record lap", "Sky Racer canyon run",
            "Sky Racer drift tutorial", "Sky Racer night track", "Sky Racer loop jump", "Sky Racer tunnel line");

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void discoveryTab() throws Exception {
        MainActivity main = startApp();
        ListView list = (ListView) main.findViewById(R.id.listview);
        AppHost.idleUntil("six hot and six latest videos", 20000, () -> shown(list).contains("Sky Racer tunnel line"));
        List<String> texts = shown(list);
        int hot = texts.indexOf("Hot videos"), latest = texts.indexOf("Latest videos");
        assertTrue(texts.subList(hot, latest).containsAll(HOT));
        assertTrue(texts.subList(latest, texts.size()).containsAll(LATEST));
        assertEquals(12, texts.stream().filter(t -> HOT.contains(t) || LATEST.contains(t)).count());
        assertTrue(texts.contains("Sky Racer world record")); // the banner's title

        // Three plays elsewhere; pulling the list down reloads it with the new count.
        assertTrue(texts.contains("980"));
        for (int i = 0; i < 3; i++) {
            call("POST", "/v1/gamevideo/statistics/play/103", null);
        }
        drag((View) list.getParent(), 600); // its pull-to-refresh frame
        AppHost.idleUntil("the reloaded play count", 10000, () -> shown(list).contains("983"));

        // A video opens its detail page, a game name the game's page.
        View firstRow = list.getChildAt(2); // banner, "Hot videos", then the first row of two
        tap(firstRow.findViewById(R.id.container1));
        Intent opened = started();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, opened.getIntExtra("intent_key_videoid", 0));
        tap(firstRow.findViewById(R.id.game_name2));
        opened = started();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, ((GameInfo) opened.getSerializableExtra(GameDetailActivity.KEY_GAME_INFO)).gameId);

        // Each banner by its type: a video, a web page, a game.
        Gallery banner = (Gallery) main.findViewById(R.id.ad_gallery);
        opened = clickBanner(banner, 0);
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("intent_key_videoid", 0));
        opened = clickBanner(banner, 1);
        assertEquals(BannerWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(AppHost.backend() + "/web/intro/app", opened.getStringExtra("intent_banner_url"));
        opened = clickBanner(banner, 2);
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(21, ((GameInfo) opened.getSerializableExtra(GameDetailActivity.KEY_GAME_INFO)).gameId);
    }

    @Test
    public void moreLists() throws Exception {
        MainActivity main = startApp();
        ListView discovery = (ListView) main.findViewById(R.id.listview);
        AppHost.idleUntil("the Discovery tab", 20000, () -> shown(discovery).contains("Sky Racer tunnel line"));

        // No network: the pull's header closes (the frame's first pull: stillPulls leaves a closed header in place).
        NetworkInfo network = AppHost.network(null);
        PtrFrameLayout frame = (PtrFrameLayout) discovery.getParent();
        drag(frame, 600);
        assertFalse(frame.isRefreshing());
        AppHost.network(network);

        // Hot: the first video on top, the next ones in rows of two, the next page on scrolling to the end.
        tap(discovery.getChildAt(1).findViewById(R.id.more));
        VideoListActivity hot = Robolectric.buildActivity(VideoListActivity.class, started()).setup().get();
        ListView list = (ListView) hot.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list loads 100 ms after it shows
        AppHost.idleUntil("the first page", 10000, () -> list.getAdapter().getCount() == 1 + 10 + 1);
        List<String> texts = shown(hot.getWindow().getDecorView());
        assertEquals("Hot videos", texts.get(0));
        assertEquals("Dungeon Knights", texts.get(1)); // the top video's game, on the header
        scrollToEnd(list);
        AppHost.idleUntil("the second page", 10000, () -> list.getAdapter().getCount() == 1 + 15 + 1);
        scrollToEnd(list); // the last of the 30, alone on its row
        AppHost.idleUntil("the last hot video", 10000, () -> shown(list).contains("Block Puzzle Pro perfect clear"));
        tap(list.getChildAt(list.getChildCount() - 2).findViewById(R.id.game_name1));
        Intent opened = started();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(((GameInfo) opened.getSerializableExtra(GameDetailActivity.KEY_GAME_INFO)).gameId > 0);

        // Latest: the newest video on top.
        tap(discovery.getChildAt(5).findViewById(R.id.more));
        VideoListActivity latest = Robolectric.buildActivity(VideoListActivity.class, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AppHost.idleUntil("the latest videos", 10000, () -> shown(latest.getWindow().getDecorView()).size() > 2);
        texts = shown(latest.getWindow().getDecorView());
        assertEquals("Latest videos", texts.get(0));
        assertEquals("Sky Racer", texts.get(1));
        tap((View) latest.findViewById(R.id.iv_header).getParent()); // the top video
        opened = started();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("intent_key_videoid", 0));
    }

    /** The banner flipped to the given one and tapped. */
    static Intent clickBanner(Gallery banner, int position) {
        banner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        banner.performItemClick(banner.getSelectedView(), position, position);
        return started();
    }
}
