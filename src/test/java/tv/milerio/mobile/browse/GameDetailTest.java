/*
 * Walks the game detail screen end to end under Robolectric, opening it in four ways: from a
 * Discovery list row, from a search result, from an intent carrying a GameSimpleInfo, and from one
 * carrying a bare GameInfo. Most steps tap a view and then wait with AppHost.idleUntil on a
 * condition, so the assertions run only after the asynchronous loads have landed. The follow
 * checks read both the backend's follow list through follows and the local database through
 * Utils.getManager. The screen's label comes from the database. The helpers text, found and
 * fragment look up views and fragments inside a given activity.
 */
package tv.milerio.mobile.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.browse.Browse.call;
import static tv.milerio.mobile.browse.Browse.follows;
import static tv.milerio.mobile.browse.Browse.logIn;
import static tv.milerio.mobile.browse.Browse.scrollToEnd;
import static tv.milerio.mobile.browse.Browse.shownView;
import static tv.milerio.mobile.browse.Browse.startApp;
import static tv.milerio.mobile.browse.Browse.started;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.browse.Browse.videos;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.ShowUserPortraitActivity;
import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SearchActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.fragment.GamedetailVideoHotestFragment;
import tv.milerio.mobile.fragment.GamedetailVideoNewestFragment;
import tv.milerio.mobile.utils.Utils;

/**
 * A game's page, opened from a game name on the Discovery tab: the header, the hot and newest videos (10 a page),
 * follow (login first) and unfollow in the backend and the local database, the icon's portrait screen; and a game
 * the backend doesn't know (40100).
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    /**
     * Runs once for the class, before either test; the same AppHost.backend call later serves as
     * the base URL in the portrait check.
     */
    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    /**
     * The steps depend on each other: the follow near the end has no login step of its own and
     * relies on the login made early on, and the video deletions change backend data for what
     * follows them.
     */
    @Test
    public void gameDetail() throws Exception {
        // Sets touch mode on the instrumentation before the app starts, so the screens are built
        // in that mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = startApp();
        // The Discovery list fills asynchronously; this waits up to 20 seconds until some row
        // exposes a game_name2 view, since the tap below needs one.
        AppHost.idleUntil("the Discovery tab", 20000, () -> shownView(main.findViewById(R.id.listview),
                R.id.game_name2) != null);
        tap(shownView(main.findViewById(R.id.listview), R.id.game_name2)); // Sky Racer, under the world record
        // The tap only records a start request; started() hands back the intent it produced, and
        // the controller builds the real page from it, so the game travels exactly as the app
        // sends it.
        ActivityController<GameDetailActivity> screen = Robolectric.buildActivity(GameDetailActivity.class, started())
                .setup();
        GameDetailActivity detail = screen.get();
        // The video count is the marker that the header has loaded; the name, type and follow
        // label are then read at once.
        AppHost.idleUntil("the header", 10000, () -> "Videos: 12".equals(text(detail, R.id.mvideoCount)));
        assertEquals("Sky Racer", text(detail, R.id.mgamename));
        assertEquals("Action", text(detail, R.id.mgametype));
        // Not logged in yet, so the label reads Follow even though the demo account follows this
        // game.
        assertEquals("Follow", text(detail, R.id.misfollow));

        // Follow asks for the login; demo already follows Sky Racer, and then unfollows and follows it again.
        tap(detail.findViewById(R.id.misfollow));
        // The follow tap starts the login screen instead of following; only that intent is
        // checked, the login runs through logIn.
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Paused while logging in, as it would be behind the login screen; the resume below is
        // when it rereads the follow state.
        screen.pause();
        logIn(login, "demo@milerio.test", "demo1234");
        // The page reads the follow from the local database, which the login fills from the backend's list.
        AppHost.idleUntil("the login's follow list", 10000, () -> Utils.getManager(detail).isFollow(11));
        AppHost.stillPulls(detail.getWindow().getDecorView());
        screen.resume();
        // The label turns only after the resume, once the page has read the database the login
        // filled.
        AppHost.idleUntil("the followed look", 10000, () -> "Following".equals(text(detail, R.id.misfollow)));
        tap(detail.findViewById(R.id.misfollow));
        // The label changes at once on the tap; the backend and the database catch up later, hence
        // the waits that follow.
        assertEquals("Follow", text(detail, R.id.misfollow));
        // follows(1001) is compared as a list of game ids: [21] means only 11 was dropped, and
        // after the refollow 11 comes back after 21 as [21, 11].
        AppHost.idleUntil("the unfollow", 10000, () -> follows(1001).toString().equals("[21]"));
        AppHost.idleUntil("the local unfollow", 10000, () -> !Utils.getManager(detail).isFollow(11));
        tap(detail.findViewById(R.id.misfollow));
        assertEquals("Following", text(detail, R.id.misfollow));
        AppHost.idleUntil("the follow", 10000, () -> follows(1001).toString().equals("[21, 11]"));
        AppHost.idleUntil("the local follow", 10000, () -> Utils.getManager(detail).isFollow(11));

        // Hot videos, then the newest ones, each 10 and 2 more on scrolling to the end.
        ListView hot = fragment(detail, GamedetailVideoHotestFragment.class).getListView();
        ListView newest = fragment(detail, GamedetailVideoNewestFragment.class).getListView();
        AppHost.idleUntil("the hot videos", 10000, () -> videos(hot) == 10);
        assertEquals("Sky Racer world record lap", ((VideoInfo) hot.getItemAtPosition(0)).videoDescription);
        // Scrolling to the end loads the next page: 10 plus 2 gives the 12 videos the header
        // counts.
        scrollToEnd(hot);
        AppHost.idleUntil("the hot videos' second page", 10000, () -> videos(hot) == 12);
        // The newest tab moves the pager to page 1.
        tap(detail.findViewById(R.id.game_new));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.gamedetail_twolist)).getCurrentItem());
        AppHost.idleUntil("the newest videos", 10000, () -> videos(newest) == 10);
        assertEquals("Sky Racer world record lap", ((VideoInfo) newest.getItemAtPosition(0)).videoDescription);
        assertEquals("Sky Racer canyon run", ((VideoInfo) newest.getItemAtPosition(1)).videoDescription);
        scrollToEnd(newest);
        AppHost.idleUntil("the newest videos' second page", 10000, () -> videos(newest) == 12);
        // A video opened and the page back: both lists start again from their first page.
        newest.performItemClick(null, 0, 0);
        // performItemClick with a null view still runs the row's click path; the start request
        // shows the video screen was asked for.
        assertEquals(VideoDetailActivity.class.getName(), started().getComponent().getClassName());
        // Stop, restart and resume stand for coming back from the video screen; both lists must
        // drop their second pages and hold 10 each again.
        screen.pause().stop().restart().start().resume();
        AppHost.idleUntil("the first pages again", 10000, () -> videos(hot) == 10 && videos(newest) == 10);

        // The icon opens the game's picture.
        tap(detail.findViewById(R.id.mimageheadicon));
        Intent portrait = started();
        assertEquals(ShowUserPortraitActivity.class.getName(), portrait.getComponent().getClassName());
        // The portrait screen receives the game's larger image URL, built on the backend base URL.
        assertEquals(AppHost.backend() + "/img/64x64/game-11.png", portrait.getStringExtra("intent_key_gameimg_larger"));

        // A game whose uploaders deleted its videos, found by a search: its newest tab shows the no-data layout.
        for (String[] user : new String[][] {{"demo@milerio.test", "demo1234"}, {"clips@milerio.test", "clips1234"}}) {
            // The token sits inside the answer's message object and authorises the DELETE that
            // follows.
            String token = call("POST", "/v1/login", null, "{\"email\":\"" + user[0] + "\",\"password\":\"" + user[1]
                    + "\"}").getJSONObject("message").getString("token");
            call("DELETE", "/v1/gamevideo/myupload", token, "{\"videoids\":[103,116,117,118,119,120]}");
        }
        tap(main.findViewById(R.id.search));
        SearchActivity search = AppHost.next(SearchActivity.class, 5000);
        ((TextView) search.findViewById(R.id.autoCompleteTextView)).setText("Dungeon Knights");
        // With text in the box, this button runs the search instead of cancelling.
        tap(search.findViewById(R.id.canceltv));
        tap(search.findViewById(R.id.searchtab_game));
        // found can be null before the result list is inflated, hence the check before counting.
        AppHost.idleUntil("the game found", 10000, () -> found(search) != null && found(search).getCount() == 1);
        found(search).performItemClick(null, 0, 0);
        // As before, the page is built from the intent the item click started.
        GameDetailActivity empty = Robolectric.buildActivity(GameDetailActivity.class, started()).setup().get();
        // Videos: 0 shows the deletions reached this game's header.
        AppHost.idleUntil("its header", 10000, () -> "Videos: 0".equals(text(empty, R.id.mvideoCount)));
        tap(empty.findViewById(R.id.game_new));
        // Only the newest fragment's own view is searched, so a nodata_parent elsewhere in the
        // activity can't satisfy the wait.
        AppHost.idleUntil("the newest tab's no-data layout", 10000, () -> fragment(empty,
                GamedetailVideoNewestFragment.class).getView().findViewById(R.id.nodata_parent).isShown());

        // A hot game as the Game tab opens it, with its simple info: the icon tapped before the header comes does
        // nothing; the page rebuilt (a rotation) lists again; a follow outlives the icon's screen and goes back as a
        // change.
        GameSimpleInfo simple = new GameSimpleInfo();
        // Only the id is set; the page has to fetch the rest, including the name awaited below.
        simple.gameId = 31;
        // Built step by step without visible(), so the icon is tapped while the window is not yet
        // shown and the header has not loaded.
        ActivityController<GameDetailActivity> hotScreen = Robolectric.buildActivity(GameDetailActivity.class,
                new Intent(main, GameDetailActivity.class).putExtra(GameDetailActivity.KEY_GAME_SIMPLE_INFO, simple))
                .create().start().postCreate(null).resume();
        // performClick instead of tap, since the window is made visible only on the next line.
        hotScreen.get().findViewById(R.id.mimageheadicon).performClick();
        hotScreen.visible();
        AppHost.idleUntil("Block Puzzle Pro's header", 10000, () -> "Block Puzzle Pro".equals(text(hotScreen.get(),
                R.id.mgamename)));
        started();
        // recreate destroys this activity and builds a new instance, so later steps use rebuilt,
        // not the old reference.
        hotScreen.recreate();
        GameDetailActivity rebuilt = hotScreen.get();
        AppHost.idleUntil("its lists again", 10000, () -> videos(fragment(rebuilt,
                GamedetailVideoHotestFragment.class).getListView()) > 0);
        tap(rebuilt.findViewById(R.id.misfollow));
        // The follow goes through without a login step of its own and lands in the local database
        // as game 31.
        AppHost.idleUntil("the follow", 10000, () -> Utils.getManager(rebuilt).isFollow(31));
        tap(rebuilt.findViewById(R.id.mimageheadicon));
        assertEquals(ShowUserPortraitActivity.class.getName(), started().getComponent().getClassName());
        // The page comes back from the portrait screen; the follow made before it must still count
        // as a change on leaving.
        hotScreen.pause().stop().restart().start().resume();
        tap(rebuilt.findViewById(R.id.backlinearlayout2));
        assertTrue(rebuilt.isFinishing());
        // The result intent's isChange extra tells the caller the follow state changed; the false
        // default would fail the check if it were absent.
        assertTrue(shadowOf(rebuilt).getResultIntent().getBooleanExtra("isChange", false));
    }

    /**
     * A game the backend doesn't know: the page toasts and finishes itself instead of showing a
     * header.
     */
    @Test
    public void unknownGame() {
        // as a game banner opens it: a GameInfo holding only the id
        GameInfo gone = new GameInfo();
        // Only the id is set, as a banner passes it; the backend has no game 999.
        gone.gameId = 999;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDetailActivity.class)
                .putExtra(GameDetailActivity.KEY_GAME_INFO, gone);
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
        // Finishing is the sign that the error answer arrived, so the toast is read only after it.
        AppHost.idleUntil("the answer 40100", 10000, detail::isFinishing);
        assertEquals("This game no longer exists", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a view's current text; a view that is not a TextView throws ClassCastException.
     */
    static String text(GameDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * The result list inside the searchcontent container; it is null until the results are
     * inflated.
     */
    static ListView found(SearchActivity search) {
        return (ListView) search.findViewById(R.id.searchcontent).findViewById(R.id.searchlist);
    }

    /**
     * Returns the first attached fragment of the given class from the activity's support fragment
     * manager; when none is attached, the AssertionError fails the test with the class name.
     */
    static <T extends Fragment> T fragment(GameDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
