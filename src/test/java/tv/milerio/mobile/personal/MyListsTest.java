/*
 * Logs in a user who already has content on the backend and works through three screens reached
 * from the Personal tab: favourites, uploaded videos and followed games. Each screen is opened by
 * open(), which taps its row and launches it while MainActivity is paused and stopped; rows are
 * counted on screen, and the backend's lists are read through backendList to confirm each delete
 * or unfollow reached it. After a delete-all, the screen's own first-page query can race the
 * delete, so the test accepts either order and pulls down to refresh when the old rows came back.
 */
package tv.milerio.mobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.AppHost.scrollToEnd;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.personal.Personal.backend;
import static tv.milerio.mobile.personal.Personal.count;
import static tv.milerio.mobile.personal.Personal.shown;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.activity.personal.MyCollectionActivity;
import tv.milerio.mobile.activity.personal.MyFollowActivity;
import tv.milerio.mobile.activity.personal.MyVideoActivity;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

/**
 * My collection, my videos and my follows, opened from the Personal tab: each lists what the backend holds, deletes
 * one row by a long press and the rest in edit mode with check-all (follows: the row's unfollow button), and the
 * backend's state follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @BeforeClass
    public static void host() {
        // Runs once for the class, before the test logs in against the backend.
        AppHost.backend();
    }

    @Test
    public void myLists() throws Exception {
        ActivityController<MainActivity> main = Personal.startLoggedIn("clips@milerio.test", "clips1234");

        // My collection: three favourites and ten more, the first ten listed and three on scrolling to the end; a
        // tap opens one; a long press removes one, check-all the rest.
        GameVideoBizModel model = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
        // Ten favourites, 106 to 115, on top of the three the account already has.
        for (int id = 106; id <= 115; id++) {
            model.addFavorite(id);
            // Expected backend count after adding id: id - 102, so 4 after 106 and 13 after 115.
            int favourites = id - 102;
            // Each add is awaited before the next, so the count check is exact.
            AppHost.idleUntil("favourite " + id, 10000, () -> backendList("/v1/user/favorite_ids").size() == favourites);
        }
        // A restart cycle makes the Personal tab read the new count of 13.
        main.pause().stop().restart().resume();
        AppHost.idleUntil("the Personal tab's count", 10000, () -> text(main.get(), R.id.collection_count_pf).equals("13"));
        ActivityController<MyCollectionActivity> screen = open(main, R.id.collection_parent_pf, MyCollectionActivity.class);
        MyCollectionActivity collection = screen.get();
        // A page holds 10; scrolling to the end loads the last 3.
        AppHost.idleUntil("the favourites", 10000, () -> count(collection, R.id.list_view) == 10);
        assertEquals("My favourites (13)", text(collection, R.id.title_text));
        ListView list = (ListView) collection.findViewById(R.id.list_view);
        assertTrue(shown(collection).contains("Sky Racer canyon run"));
        scrollToEnd(list);
        AppHost.idleUntil("the next three", 10000, () -> count(collection, R.id.list_view) == 13);
        // Tapping the first row must start VideoDetailActivity with that row's video id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertOpensVideo(((VideoInfo) list.getAdapter().getItem(0)).videoId);
        // A long press confirmed in its dialog removes one row at once: 12 on screen, then 12 on
        // the backend.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        assertEquals(12, count(collection, R.id.list_view));
        AppHost.idleUntil("the backend to drop one", 10000, () -> backendList("/v1/user/favorite_ids").size() == 12);
        // In edit mode, check-all selects the 12 left, and the delete button shows that count.
        tap(collection.findViewById(R.id.delete));
        tap(collection.findViewById(R.id.btnCheckAll));
        assertEquals("Delete(12)", text(collection, R.id.btnDelete));
        tap(collection.findViewById(R.id.btnDelete));
        // Toasts are reset just before confirming, so refreshed() can only see those shown after
        // the delete.
        ShadowToast.reset();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        AppHost.idleUntil("the backend to drop the rest", 10000, () -> backendList("/v1/user/favorite_ids").isEmpty());
        // The emptied screen asks for its first page as the delete goes out, as a refresh (its toast), though the
        // list has paged; where that query reaches the backend first, the deleted rows come back, and a pull down
        // (as a person would) brings the empty page.
        View empty = collection.findViewById(R.id.nodata_parent);
        // Any of the three means the first-page query has answered: the empty view, rows that came
        // back, or a refresh toast.
        AppHost.idleUntil("the first page again", 10000,
                () -> empty.isShown() || count(collection, R.id.list_view) > 0 || ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), refreshed(collection));
        // Rows still showing mean the query overtook the delete, so a refresh is started by hand.
        if (!empty.isShown()) {
            pullDown(collection);
        }
        AppHost.idleUntil("the empty collection", 10000, () -> collection.findViewById(R.id.nodata_parent).isShown());
        // The title follows the count down to 0.
        assertEquals("My favourites (0)", text(collection, R.id.title_text));
        tap(collection.findViewById(R.id.title_btn));
        assertTrue(collection.isFinishing());
        // The screen is torn down and MainActivity brought back before the next screen is opened
        // from it.
        screen.pause().stop().destroy();
        main.restart().resume();

        // My videos: the first ten of 25 uploads, ten more on scrolling to the end; one removed by a long press,
        // the other 19 by check-all, after which the last five show.
        ActivityController<MyVideoActivity> videoScreen = open(main, R.id.video_parent_pf, MyVideoActivity.class);
        MyVideoActivity videos = videoScreen.get();
        // 10 of 25 on the first page; 20 after the next one.
        AppHost.idleUntil("my videos", 10000, () -> count(videos, R.id.myvideo_list_view) == 10);
        assertEquals("My videos (25)", text(videos, R.id.title_text));
        ListView videoList = (ListView) videos.findViewById(R.id.myvideo_list_view);
        scrollToEnd(videoList);
        AppHost.idleUntil("the next ten", 10000, () -> count(videos, R.id.myvideo_list_view) == 20);
        videoList.performItemClick(videoList.getChildAt(0), 0, 0);
        assertOpensVideo(((VideoInfo) videoList.getAdapter().getItem(0)).videoId);
        videoList.getOnItemLongClickListener().onItemLongClick(videoList, videoList.getChildAt(0), 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        // count=50 asks for more than the 25 uploads, so the list size is the backend's total: 24
        // after one is removed.
        AppHost.idleUntil("the backend to drop one", 10000, () -> backendList("/v1/gamevideo_list/user/0?count=50").size() == 24);
        tap(videos.findViewById(R.id.deletemyvideo));
        tap(videos.findViewById(R.id.btnCheckAll));
        // 19 = the 20 loaded minus the one removed by the long press; the backend then keeps 24 -
        // 19 = 5.
        assertEquals("Delete(19)", text(videos, R.id.btnDelete));
        tap(videos.findViewById(R.id.btnDelete));
        ShadowToast.reset();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.exitload));
        AppHost.idleUntil("the backend to drop 19", 10000, () -> backendList("/v1/gamevideo_list/user/0?count=50").size() == 5);
        AppHost.idleUntil("the first page again", 10000, () -> count(videos, R.id.myvideo_list_view) > 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), refreshed(videos));
        // Here the first page is not empty, so only a row count other than 5 shows that the old
        // rows came back.
        if (count(videos, R.id.myvideo_list_view) != 5) {
            pullDown(videos); // the query overtook the delete, as for the collection
        }
        AppHost.idleUntil("the last five", 10000, () -> count(videos, R.id.myvideo_list_view) == 5);
        assertEquals("My videos (5)", text(videos, R.id.title_text));
        tap(videos.findViewById(R.id.title_btn));
        assertTrue(videos.isFinishing());
        videoScreen.pause().stop().destroy();
        main.restart().resume();

        // My follows: two games; a row opens its game, the row's button unfollows it.
        ActivityController<MyFollowActivity> followScreen = open(main, R.id.follow_parent_pf, MyFollowActivity.class);
        MyFollowActivity follows = followScreen.get();
        // The account follows two games.
        AppHost.idleUntil("my follows", 10000, () -> count(follows, R.id.follow_list_view) == 2);
        ListView followList = (ListView) follows.findViewById(R.id.follow_list_view);
        assertTrue(shown(follows).containsAll(Arrays.asList("Dungeon Knights", "Block Puzzle Pro")));
        GameInfo first = (GameInfo) followList.getAdapter().getItem(0);
        followList.performItemClick(followList.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The game detail intent carries a GameInfo as a serializable extra, and its gameId must
        // match the tapped row's.
        assertEquals(first.gameId, ((GameInfo) opened.getSerializableExtra("intent_key_gameinfo")).gameId);
        // The row's follow button unfollows; the backend's follow list drops to 1 before the row
        // leaves the screen.
        tap(followList.getChildAt(0).findViewById(R.id.followImage));
        AppHost.idleUntil("the backend to drop the follow", 10000, () -> backendList("/v1/game/follow").size() == 1);
        Personal.later(1000);
        AppHost.idleUntil("the row to go", 10000, () -> count(follows, R.id.follow_list_view) == 1);
        // The removed game is the first row's, checked by id on the backend and by name on screen.
        assertFalse(backendList("/v1/game/follow").contains(first.gameId));
        assertFalse(shown(follows).contains(first.gameName));
    }

    /**
     * Taps the row on the Personal tab, pauses and stops MainActivity as the platform would while
     * another screen is in front, and launches the target screen; the caller later pauses, stops
     * and destroys it.
     */
    static <T extends Activity> ActivityController<T> open(ActivityController<MainActivity> main, int row, Class<T> type)
            throws Exception {
        tap(main.get().findViewById(row));
        main.pause().stop();
        ActivityController<T> screen = AppHost.launch(type, 5000);
        AppHost.stillPulls(screen.get().getWindow().getDecorView());
        Personal.later(200);
        return screen;
    }

    static void assertOpensVideo(int videoId) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(videoId, opened.getIntExtra("intent_key_videoid", 0));
    }

    /** What the screen's pull-to-refresh frame does when pulled down. */
    static void pullDown(Activity screen) {
        PtrFrameLayout frame = (PtrFrameLayout) screen.findViewById(R.id.list_view_frame);
        ReflectionHelpers.<PtrHandler>getField(frame, "mPtrHandler").onRefreshBegin(frame);
    }

    /** The first page asked for after a delete came as a refresh (its toasts), not as one more page. */
    static boolean refreshed(Activity screen) {
        return ShadowToast.showedToast(screen.getString(R.string.no_new_data))
                || ShadowToast.showedToast(screen.getString(R.string.have_get_latest_data));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Casts what the backend returns for the path to a JSONArray, which is a List; a path
     * answering with anything else throws ClassCastException.
     */
    static List<Object> backendList(String path) throws Exception {
        return (JSONArray) backend(path);
    }
}
