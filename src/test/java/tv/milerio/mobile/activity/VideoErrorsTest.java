package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.milerio.mobile.activity.VideoJobs.awaitToast;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.activity.VideoJobs.text;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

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
import tv.milerio.mobile.service.HttpServerManager;

/**
 * The error paths the detail screen handles: a video the backend does not know (40000), and the network gone
 * when the video is to play (the network prompt; retry plays once the network is back), and gone while it plays
 * (the local proxy serves the cached segments: it plays on).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoErrorsTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void unknownVideoAndNoNetworkWithRetry() throws Exception {
        VideoJobs.onWifi();
        // 99999 is an id the backend does not know.
        ActivityController<VideoDetailActivity> unknown = VideoJobs.open(99999);
        awaitToast(R.string.videonotexist);
        assertTrue(unknown.get().isFinishing());
        assertNull(unknown.get().currentVideoInfo.get());
        // The screen closes without a current video, and no proxy has started.
        assertFalse(HttpServerManager.isAlive());
        unknown.pause().stop().destroy();
        Thread.sleep(1050);

        // The query goes out; the network is gone when the answer comes.
        int views = VideoJobs.info(105).getIntValue("views");
        // Checked before the screen is built, because the proxy starts from it.
        VideoJobs.appPortsFree();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("intent_key_videoid", 105);
        // Built in steps rather than with setup(), so the network can go away between create and
        // start.
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).create();
        VideoJobs.offline();
        screen.start().resume().visible();
        VideoDetailActivity detail = screen.get();
        View prompt = detail.findViewById(R.id.mediaprompt_network_parent);
        VideoJobs.until("the network prompt", 20000, prompt::isShown);
        assertEquals(text(R.string.networkisnotavaliable), ShadowToast.getTextOfLatestToast());
        assertFalse(detail.videoView.isPlaying());

        // Retry without a network keeps the prompt; with the network back it plays.
        ShadowToast.reset();
        tap(detail.findViewById(R.id.prompt_retry));
        assertEquals(text(R.string.networkisnotavaliable), ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShown());
        VideoJobs.onWifi();
        tap(detail.findViewById(R.id.prompt_retry));
        assertFalse(prompt.isShown());
        VideoJobs.until("the video to play", 20000, () -> detail.videoView.isPlaying());
        // Exactly one play statistic, sent for the play after the retry.
        AppHost.idleUntil("the play statistic", 10000, () -> VideoJobs.info(105).getIntValue("views") == views + 1);

        // The network gone while it plays: the segments are all cached by now, so it plays on to the end.
        VideoJobs.until("all segments cached", 10000, detail::allDownloaded);
        VideoJobs.offline();
        // Announced as the system would announce it; changing the network alone is not broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Up to 25 steps of one second of looper time to reach the end.
        for (int i = 0; i < 25 && !detail.isCompleted(); i++) {
            VideoJobs.play(1000);
        }
        assertTrue(detail.isCompleted());
        assertFalse(prompt.isShown());
    }
}
