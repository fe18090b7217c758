/*
 * Runs one long search session from the main screen, checking the start page, suggestions, each
 * result tab and the search history in the order a user meets them. The steps build on each other:
 * the history checks count every search made before them, so moving or dropping a search changes
 * the expected lists. The canceltv button reads Cancel with an empty box and Search with text, and
 * it is tapped both to search and to leave a result page. The static helpers find the hot grid and
 * the visible result list, wait for a result count, and turn an adapter's items into strings.
 */
package tv.milerio.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.AppHost.scrollToEnd;
import static tv.milerio.mobile.AppHost.shown;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SearchActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.activity.personal.PersonalHomePageActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

/**
 * Search from the main screen: hot keywords, suggestions while typing, results in the video, game and player tabs
 * (with the next page on scrolling to the end), the kept and cleared history, and each result opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Runs once, before the splash screen of the test starts.
     */
    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void searchFromMainScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        tap(main.findViewById(R.id.search));
        // The search tap only requests the screen; launch builds SearchActivity from that request
        // within 5 seconds.
        ActivityController<SearchActivity> searchScreen = AppHost.launch(SearchActivity.class, 5000);
        SearchActivity search = searchScreen.get();
        AutoCompleteTextView input = (AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView);
        TextView button = (TextView) search.findViewById(R.id.canceltv);
        // The hot keywords arrive asynchronously; the history block stays hidden because nothing
        // has been searched yet.
        AppHost.idleUntil("the hot keywords", 10000, () -> hotGrid(search).getAdapter().getCount() == 3);
        assertEquals("[Sky Racer, boss, strategy]", items(hotGrid(search).getAdapter()).toString());
        assertEquals(View.GONE, search.findViewById(R.id.searchold).getVisibility());
        assertEquals("Cancel", button.getText().toString());
        // The keyboard's action key with no word asks for one.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertEquals("Enter a search word", ShadowToast.getTextOfLatestToast());

        // Typing offers the recommended keywords that hold the text, whatever their case; the button turns to Search.
        input.setText("Tactics");
        // The suggestions follow the text change asynchronously, so the count is polled rather
        // than read at once.
        AppHost.idleUntil("the suggestions", 10000, () -> input.getAdapter().getCount() == 7);
        assertTrue(items(input.getAdapter()).contains("Empire Tactics"));
        input.setText("boss");
        AppHost.idleUntil("the suggestions", 10000, () -> input.getAdapter().getCount() == 2);
        // "boss" itself comes first, then the longer keyword that holds it.
        assertEquals("[boss, Dungeon Knights boss without damage]", items(input.getAdapter()).toString());
        assertEquals("Search", button.getText().toString());
        // The keyboard's action key searches as the button does, the keyword kept; Cancel goes back.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // results waits until the visible result list holds exactly one row.
        ListView found = results(search, 1);
        assertTrue(shown(found).contains("Dungeon Knights boss without damage"));
        tap(button);
        // On a result page the button cancels: the box is cleared and the start page shows the one
        // search made so far.
        assertEquals("", input.getText().toString());
        GridView history = (GridView) search.findViewById(R.id.searchRecordgridview);
        assertEquals("[boss]", items(history.getAdapter()).toString());
        // Clearing hides the whole history block, not just its entries.
        tap(search.findViewById(R.id.clear));
        assertEquals(View.GONE, search.findViewById(R.id.searchold).getVisibility());

        // A hot keyword searches at once: ten videos by plays, the next page on scrolling to the end.
        hotGrid(search).performItemClick(null, 0, 0);
        // Idles the main looper so the work the tap posted runs before the box is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sky Racer", input.getText().toString());
        // Ten is the first page; scrolling to the end loads two more for 12.
        ListView videos = results(search, 10);
        assertEquals("Sky Racer world record lap", ((VideoInfo) videos.getAdapter().getItem(0)).videoDescription);
        assertTrue(shown(videos).contains("Sky Racer world record lap"));
        scrollToEnd(videos);
        AppHost.idleUntil("the second page", 10000, () -> videos.getAdapter().getCount() == 12);
        videos.performItemClick(null, 0, 0);
        // Consumes the start request, so the later checks each read only their own click's intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("intent_key_videoid", 0));

        // The game tab searches the keyword still in the box.
        tap(search.findViewById(R.id.searchtab_game));
        ListView games = results(search, 1);
        assertTrue(shown(games).contains("Sky Racer"));
        games.performItemClick(null, 0, 0);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(11, ((GameInfo) opened.getSerializableExtra("intent_key_gameinfo")).gameId);

        tap(search.findViewById(R.id.searchtab_gameplayer));
        // No player matches "Sky Racer", so the tab shows the no-data layout inside the result
        // container.
        AppHost.idleUntil("no players", 10000,
                () -> search.findViewById(R.id.searchcontent).findViewById(R.id.nodata_parent).isShown());

        // Cancel goes back to the start page, which keeps the search in its history.
        tap(button);
        assertEquals("", input.getText().toString());
        history = (GridView) search.findViewById(R.id.searchRecordgridview);
        // History shows again now that it holds an entry; "boss" is gone because it was cleared
        // before.
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchold).getVisibility());
        assertEquals("[Sky Racer]", items(history.getAdapter()).toString());

        // A typed keyword is searched with the button; a player result opens the player's home page.
        input.setText("ria");
        // With text in the box, the button searches instead of cancelling.
        tap(button);
        tap(search.findViewById(R.id.searchtab_gameplayer));
        ListView players = results(search, 1);
        assertTrue(shown(players).contains("RiaPlays"));
        // Player rows hold UserInfo objects; the clicked row's id reaches the home page as
        // intent_key_userid.
        assertEquals(1002, ((UserInfo) players.getAdapter().getItem(0)).userId);
        players.performItemClick(null, 0, 0);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1002, opened.getIntExtra("intent_key_userid", 0));

        tap(button);
        history = (GridView) search.findViewById(R.id.searchRecordgridview);
        // New searches are added at the end: "Sky Racer" first, then "ria".
        assertEquals("[Sky Racer, ria]", items(history.getAdapter()).toString());
        // A keyword that ends an earlier entry is kept too, typed or a hot keyword tapped (the last four show).
        for (String typed : new String[] {"Racer", "Knights boss"}) {
            // Each pass types a keyword, taps once to search and once more to cancel back to the
            // start page.
            input.setText(typed);
            tap(button);
            tap(button);
        }
        // Position 1 of the hot grid is "boss", the second of [Sky Racer, boss, strategy].
        hotGrid(search).performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(button);
        history = (GridView) search.findViewById(R.id.searchRecordgridview);
        // The five searches were Sky Racer, ria, Racer, Knights boss and boss; only the last four
        // show, so Sky Racer drops off.
        assertEquals("[ria, Racer, Knights boss, boss]", items(history.getAdapter()).toString());
        tap(search.findViewById(R.id.clear));
        assertEquals(View.GONE, search.findViewById(R.id.searchold).getVisibility());
        // After clearing, the history grid has no adapter at all rather than an empty one, and the
        // button reads Cancel again.
        assertEquals(null, history.getAdapter());
        assertEquals("Cancel", button.getText().toString());

        // Rebuilt on a result page (a rotation), the screen comes back on its start page.
        input.setText("ria");
        tap(button);
        results(search, 1);
        // recreate replaces the activity; the result page is not restored, so the start page with
        // its hot keywords shows.
        searchScreen.recreate();
        SearchActivity rebuilt = searchScreen.get();
        AppHost.idleUntil("the hot keywords again", 10000, () -> shown(rebuilt.getWindow().getDecorView())
                .containsAll(Arrays.asList("Hot searches", "Sky Racer", "boss", "strategy")));
        ((TextView) rebuilt.findViewById(R.id.autoCompleteTextView)).setText("");
        // With the box emptied, the button cancels and closes the screen.
        tap(rebuilt.findViewById(R.id.canceltv));
        assertTrue(rebuilt.isFinishing());
    }

    static GridView hotGrid(SearchActivity search) {
        // The grid of hot keywords on the start page.
        return (GridView) search.findViewById(R.id.hotsearchgridview);
    }

    static ListView visibleList(SearchActivity search) {
        // Looks inside searchcontent, so the list found is the one in the current result
        // container, or null before it exists.
        return (ListView) search.findViewById(R.id.searchcontent).findViewById(R.id.searchlist);
    }

    /**
     * Polls until the visible list exists, has an adapter and holds exactly count rows, then looks
     * it up again; a list with more rows never satisfies the wait.
     */
    static ListView results(SearchActivity search, int count) {
        AppHost.idleUntil(count + " results", 10000, () -> {
            ListView list = visibleList(search);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return visibleList(search);
    }

    /**
     * String.valueOf makes each item's toString the compared text, and a null item becomes "null"
     * instead of throwing.
     */
    static List<String> items(ListAdapter adapter) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }
}
