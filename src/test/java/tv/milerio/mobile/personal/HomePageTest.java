/*
 * Follows a player from search to their home page and checks both tabs: uploaded videos and
 * followed games, each row opening its own screen. The page is then rebuilt, the demo player's
 * follows are removed straight through the backend's HTTP API with a token from its login call,
 * and a pull-to-refresh must empty the games list. Each step waits with AppHost.idleUntil on a row
 * count from Personal, since the lists fill asynchronously.
 */
package tv.milerio.mobile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.personal.Personal.count;
import static tv.milerio.mobile.personal.Personal.shown;
import static tv.milerio.mobile.AppHost.tap;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

import com.alibaba.fastjson.JSON;

import in.srain.cube.views.ptr.PtrFrameLayout;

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

/** A player's home page, opened from a player found by search: the header, their videos and their followed games. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Runs once before the test; the same AppHost.backend call later supplies the base URL for the
     * direct HTTP requests.
     */
    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void playersHomePage() throws Exception {
        // Starts from the splash screen as a user would; the next line waits up to 20 seconds for
        // the MainActivity it leads to.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        tap(main.findViewById(R.id.search));
        SearchActivity search = AppHost.next(SearchActivity.class, 5000);
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView)).setText("demo");
        tap(search.findViewById(R.id.canceltv));
        tap(search.findViewById(R.id.searchtab_gameplayer));
        // The search for "demo" on the player tab must find exactly one player before its row is
        // clicked.
        AppHost.idleUntil("the player found", 10000, () -> count(search, R.id.searchlist) == 1);
        ((ListView) search.findViewById(R.id.searchlist)).performItemClick(null, 0, 0);

        // The row click only requested the home page; launch builds it from that request.
        ActivityController<PersonalHomePageActivity> homeScreen = AppHost.launch(PersonalHomePageActivity.class, 5000);
        PersonalHomePageActivity home = homeScreen.get();
        // Two rows, matching the "2 videos uploaded" text checked below.
        AppHost.idleUntil("the videos", 10000, () -> count(home, R.id.fragmentlistvideo) == 2);
        assertEquals("DemoPlayer", ((TextView) home.findViewById(R.id.nickname_phphead)).getText().toString());
        List<String> texts = shown(home);
        assertTrue(texts.toString(), texts.contains("2 videos uploaded"));
        assertTrue(texts.toString(), texts.contains("Sky Racer world record lap"));
        ListView videos = (ListView) home.findViewById(R.id.fragmentlistvideo);
        // Row 1 is video 103, while the click on row 0 opens video 101, which pins the list's
        // order.
        assertEquals(103, ((VideoInfo) videos.getAdapter().getItem(1)).videoId);
        videos.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the start request off the queue, so each click's intent is
        // read once.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("intent_key_videoid", 0));

        tap(home.findViewById(R.id.phptab_games));
        AppHost.idleUntil("the followed games", 10000, () -> count(home, R.id.fragmentlistgame) == 2);
        texts = shown(home);
        assertTrue(texts.toString(), texts.contains("Following 2 games"));
        // The check holds whichever of the two games is listed first; the ids are compared without
        // regard to order below.
        assertTrue(texts.toString(), texts.contains("Sky Racer") || texts.contains("Empire Tactics"));
        ListView games = (ListView) home.findViewById(R.id.fragmentlistgame);
        List<Integer> followed = new ArrayList<Integer>();
        for (int i = 0; i < 2; i++) {
            followed.add(((GameInfo) games.getAdapter().getItem(i)).gameId);
        }
        assertTrue(followed.containsAll(Arrays.asList(11, 21)));
        games.performItemClick(null, 0, 0);
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The game page gets the clicked row's GameInfo in the intent, so its id must equal row
        // 0's.
        assertEquals(((GameInfo) games.getAdapter().getItem(0)).gameId,
                ((GameInfo) opened.getSerializableExtra("intent_key_gameinfo")).gameId);

        // The page rebuilt on its games (a rotation) shows again; a refresh after the player unfollowed all their
        // games empties the list.
        homeScreen.recreate();
        // recreate replaced the activity; the new instance must load its videos and, once the tab
        // is tapped, its games again.
        PersonalHomePageActivity rebuilt = homeScreen.get();
        AppHost.idleUntil("the rebuilt page", 10000, () -> count(rebuilt, R.id.fragmentlistvideo) == 2);
        tap(rebuilt.findViewById(R.id.phptab_games));
        AppHost.idleUntil("the followed games again", 10000, () -> count(rebuilt, R.id.fragmentlistgame) == 2);
        // Logs in as the demo player outside the app; setDoOutput turns the connection into a POST
        // carrying the JSON body.
        HttpURLConnection login = (HttpURLConnection) new URL(AppHost.backend() + "/v1/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("{\"email\":\"demo@milerio.test\",\"password\":\"demo1234\"}".getBytes());
        String token = JSON.parseObject(new String(AppHost.read(login.getInputStream()), StandardCharsets.UTF_8))
                .getJSONObject("message").getString("token");
        // A DELETE with a body naming both followed games, 11 and 21, authorised by the login's
        // token in the User-Token header.
        HttpURLConnection unfollow = (HttpURLConnection) new URL(AppHost.backend() + "/v1/game/follow").openConnection();
        unfollow.setRequestMethod("DELETE");
        unfollow.setRequestProperty("User-Token", token);
        unfollow.setDoOutput(true);
        unfollow.getOutputStream().write("{\"appids\":[11,21]}".getBytes());
        // getResponseCode sends the request and waits for the answer, so both unfollows are done
        // before the refresh starts.
        assertEquals(200, unfollow.getResponseCode());
        AppHost.stillPulls(rebuilt.getWindow().getDecorView());
        ((PtrFrameLayout) rebuilt.findViewById(R.id.fragmentlistgame).getParent()).autoRefresh();
        // autoRefresh on the list's PtrFrameLayout parent refetches the games; zero rows shows the
        // unfollow reached the page.
        AppHost.idleUntil("no games", 10000, () -> count(rebuilt, R.id.fragmentlistgame) == 0);

        // The back button finishes the page.
        tap(rebuilt.findViewById(R.id.backlinearlayout));
        assertTrue(rebuilt.isFinishing());
    }
}
