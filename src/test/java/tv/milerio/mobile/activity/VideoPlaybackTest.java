package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.service.AltHttpServerManager;
import tv.milerio.mobile.service.HttpServerManager;
import tv.milerio.mobile.utils.Utils;

/**
 * Online playback from the start: a video with an audio commentary (101, type 8) opened from the Discovery
 * list plays through both local proxies; the media controller shows the duration and a moving position;
 * seek, pause and resume work; the end shows completion; one play statistic reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void playsBothStreamsThroughTheLocalProxiesWithSeekPauseResumeAndCompletion() throws Exception {
        VideoJobs.onWifi();
        int views = VideoJobs.info(101).getIntValue("views");
        // Starts from the splash, unlike the other detail tests, so the Discovery tap is covered.
        VideoDetailActivity detail = VideoJobs.openFromDiscovery(101);

        KanVideoView main = (KanVideoView) detail.findViewById(R.id.glsurfaceview);
        KanVideoView commentary = (KanVideoView) detail.findViewById(R.id.commentary_surfaceview);
        // Both the main picture and the commentary must be playing.
        VideoJobs.until("both streams playing", 20000, () -> main.isPlaying() && commentary.isPlaying());
        assertTrue(HttpServerManager.isAlive());
        assertTrue(AltHttpServerManager.isAlive());
        // Segments reach the cache on disk through the proxy.
        assertTrue(new File(Utils.hlsDir + "v101/0.ts").length() > 0);
        assertTrue(new File(Utils.hlsDir + "v101/1.ts").length() > 0);
        assertTrue(new File(Utils.hlsCommentaryDir + "c101/0.ts").length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commentary_audio_parent).getVisibility());

        // The controller (shown by a tap on the picture) gives the length and a position that moves.
        VideoJobs.play(2500);
        // A tap toggles the controller, so it is hidden first if shown, and the next tap shows it.
        if (detail.mediaController.isShowing()) {
            detail.findViewById(R.id.clickview).performClick();
        }
        detail.findViewById(R.id.clickview).performClick();
        TextView elapsed = (TextView) detail.findViewById(R.id.time_elapse);
        TextView total = (TextView) detail.findViewById(R.id.time_total);
        assertTrue(total.isShown());
        // The video is 43 s long.
        assertEquals("00:43", total.getText().toString());
        String before = elapsed.getText().toString();
        VideoJobs.play(1500);
        assertTrue(elapsed.isShown());
        // The position text has moved after 1.5 s.
        assertFalse(before.equals(elapsed.getText().toString()));

        // Seek by dragging the bar: back to a tenth (a segment already played), then on to three quarters.
        SeekBar bar = (SeekBar) detail.findViewById(R.id.seek_bar);
        VideoJobs.drag(bar, 0.1f);
        // A tenth of 43 s is 4.3 s; under 6 s allows for where the seek lands.
        VideoJobs.until("the seek back", 20000, () -> main.getCurrentPosition() < 6000 && main.isPlaying());
        int back = main.getCurrentPosition();
        VideoJobs.play(1500);
        // It moves forward from there but stays within a few seconds of the seek.
        assertTrue(main.getCurrentPosition() > back && main.getCurrentPosition() < 9000);
        VideoJobs.drag(bar, 0.75f);
        // Three quarters of 43 s is 32.25 s; 31 s allows the seek to land a little earlier.
        VideoJobs.until("the seek", 20000, () -> main.getCurrentPosition() >= 31000 && main.isPlaying());

        // Pause and resume with the play button.
        detail.findViewById(R.id.toggle_btn).performClick();
        assertFalse(main.isPlaying());
        int paused = main.getCurrentPosition();
        VideoJobs.play(2000);
        // The position does not move during 2 s of pause.
        assertEquals(paused, main.getCurrentPosition());
        detail.findViewById(R.id.toggle_btn).performClick();
        assertTrue(main.isPlaying());
        VideoJobs.play(2000);
        assertTrue(main.getCurrentPosition() > paused);

        // Played to the end: the controller shows completion with the full length.
        for (int i = 0; i < 15 && !(detail.isCompleted() && commentary.isCompleted()); i++) {
            // Up to 15 s: from about 32 s, about 11 s are left after the pause and resume.
            VideoJobs.play(1000);
        }
        assertTrue(detail.isCompleted());
        assertTrue(commentary.isCompleted());
        // At completion the elapsed time reads the full length.
        assertEquals("00:43", elapsed.getText().toString());

        // One play statistic for the one play.
        AppHost.idleUntil("the play statistic", 10000, () -> VideoJobs.info(101).getIntValue("views") == views + 1);
        // Half a second more with the count unchanged shows there is one statistic, not a repeat.
        Thread.sleep(500);
        assertEquals(views + 1, VideoJobs.info(101).getIntValue("views"));
    }
}
