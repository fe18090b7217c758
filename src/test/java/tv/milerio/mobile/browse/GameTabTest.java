/*
 * Drives MainActivity's Game tab against the shared AppHost backend. It checks the hot-games strip
 * and the all-games list, and filters by category through GameCategoryActivity's result. It also
 * follows and unfollows a game, reaching the login screen first. Robolectric shadows read the
 * intents the app fires; the test builds those activities itself and hands their results back with
 * receiveResult. After each tap, the follow list of user 1001 is read from the backend over HTTP.
 */
package tv.milerio.mobile.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.browse.Browse.follows;
import static tv.milerio.mobile.browse.Browse.logIn;
import static tv.milerio.mobile.AppHost.shown;
import static tv.milerio.mobile.browse.Browse.shownView;
import static tv.milerio.mobile.browse.Browse.started;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.GameCategoryActivity;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.activity.MainActivity;

/**
 * The Game tab from the start: the hot games strip and all games, the category picker filtering the list, and
 * follow on a game row: first the login screen, then follow and unfollow as the backend records them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-xhdpi")
public class GameTabTest {

    @BeforeClass
    public static void host() {
        // Touched once so the backend exists before any screen is built.
        AppHost.backend();
    }

    @Test
    public void gameTab() throws Exception {
        // As SplashActivity starts it when the backend reports the Game tab open (it waits 2 s for that answer, which
        // a cold test JVM may miss).
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("gameappstatus", true);
        // setup takes MainActivity through create, start and resume, skipping SplashActivity.
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = mainScreen.get();
        tap(main.findViewById(R.id.game));
        StickyListHeadersListView games = (StickyListHeadersListView) main.findViewById(R.id.all_game_list);
        // Waits for both parts: four game rows in the list and four names in the hot strip.
        AppHost.idleUntil("the hot games and all games", 20000, () -> names(games).size() == 4
                && shown(games.findViewById(R.id.hot_game_list)).size() == 4);
        assertEquals("[Sky Racer, Dungeon Knights, Empire Tactics, Block Puzzle Pro]",
                shown(games.findViewById(R.id.hot_game_list)).toString());
        assertTrue(shown(games).containsAll(Arrays.asList("Hot games", "All games", "12 videos")));
        TextView hotName = (TextView) games.findViewById(R.id.tv_game_name); // a hot game's name, not cut
        // A view at least as tall as its text layout shows every line of the name.
        assertTrue(hotName.getHeight() + " px", hotName.getHeight() >= hotName.getLayout().getHeight());

        // The category picker: Action keeps Sky Racer and Dungeon Knights.
        ((CheckBox) shownView(games, R.id.tv_select_sort)).setChecked(true);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GameCategoryActivity.class.getName(), picker.intent.getComponent().getClassName());
        GameCategoryActivity category = Robolectric.buildActivity(GameCategoryActivity.class, picker.intent)
                .setup().get();
        ListView categories = (ListView) category.findViewById(R.id.list_category);
        AppHost.idleUntil("the categories", 10000, () -> shown(categories).contains("Strategy"));
        assertEquals("Action", ((TextView) categories.getChildAt(1).findViewById(R.id.gameCatogry)).getText());
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        // Picking a category finishes the picker. Its result code and intent are then passed to
        // main by hand, as Android would on return.
        assertTrue(category.isFinishing());
        shadowOf(main).receiveResult(picker.intent, shadowOf(category).getResultCode(),
                shadowOf(category).getResultIntent());
        // The list shrinks from four games to the two Action games.
        AppHost.idleUntil("the Action games", 10000, () -> names(games).size() == 2);
        assertEquals("[Sky Racer, Dungeon Knights]", names(games).toString());
        assertTrue(shown(games).contains("Action"));

        // Nobody logged in: follow asks for the login.
        tap(row(games, "Dungeon Knights").findViewById(R.id.follow));
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Main is paused while the login screen is in front and resumed after it closes, as it
        // would be on a device.
        mainScreen.pause();
        logIn(login, "demo@milerio.test", "demo1234");
        AppHost.stillPulls(main.getWindow().getDecorView());
        mainScreen.resume();

        // Logged in: follow and unfollow, each recorded by the backend.
        assertEquals("[11, 21]", follows(1001).toString());
        tap(row(games, "Dungeon Knights").findViewById(R.id.follow));
        AppHost.idleUntil("the follow", 10000, () -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        // The new follow of 12 appears at the end of the list.
        assertEquals("[11, 21, 12]", follows(1001).toString());
        tap(row(games, "Dungeon Knights").findViewById(R.id.follow));
        AppHost.idleUntil("the unfollow", 10000, () -> "Unfollowed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[11, 21]", follows(1001).toString());
    }

    /** The games in the all-games list, top to bottom. */
    static List<String> names(StickyListHeadersListView games) {
        // Only laid-out children are scanned, so rows scrolled out of view are not listed.
        List<String> out = new ArrayList<String>();
        ListView list = games.getWrappedList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.game_name);
            // Rows without a shown game name are skipped.
            if (name != null && name.isShown()) {
                out.add(((TextView) name).getText().toString());
            }
        }
        return out;
    }

    /**
     * Returns the first laid-out row whose name matches, without the isShown check that names
     * makes. It fails with an AssertionError when there is no such row.
     */
    static View row(StickyListHeadersListView games, String name) {
        ListView list = games.getWrappedList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(R.id.game_name);
            if (text != null && name.equals(((TextView) text).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
