/*
 * Opens the detail screen for video 102 on Wi-Fi and waits for playback, then checks each button
 * against the backend's counts, read before the screen opens as a baseline. A like adds one on the
 * backend, and a second tap only toasts. Favourite first leads to the login, after which two taps
 * add and then remove it, both on the backend and in the local data manager. Share shows a dialog
 * that pauses the video, and the play button resumes it.
 */
package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.milerio.mobile.activity.VideoJobs.awaitToast;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.activity.VideoJobs.text;

import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;

/** The detail screen's buttons: like (once), favourite (login first, then add and remove), share. */
@RunWith(RobolectricTestRunner.class)
public class VideoActionsTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void likeFavouriteAfterLoginAndShare() throws Exception {
        VideoJobs.onWifi();
        int likes = VideoJobs.info(102).getIntValue("likes");
        int favorites = VideoJobs.info(102).getIntValue("favorites");
        ActivityController<VideoDetailActivity> screen = VideoJobs.open(102);
        VideoDetailActivity detail = screen.get();
        // VideoJobs.until moves the looper's clock as it polls, which the player needs in order to
        // start.
        VideoJobs.until("the video to play", 20000, () -> detail.videoView.isPlaying());

        // A like reaches the backend once; the second tap is refused on the phone.
        tap(detail.findViewById(R.id.addpoint));
        // The backend is read only once the like is recorded locally, so its request has
        // completed.
        AppHost.idleUntil("the like", 10000, () -> detail.localDataManager.isPoint(102));
        assertEquals(likes + 1, VideoJobs.info(102).getIntValue("likes"));
        tap(detail.findViewById(R.id.addpoint));
        assertEquals(text(R.string.repeat_point), ShadowToast.getTextOfLatestToast());
        // Half a second of real time lets any request from the refused tap reach the backend
        // before the count is read again.
        Thread.sleep(500);
        assertEquals(likes + 1, VideoJobs.info(102).getIntValue("likes"));

        // Favourite with nobody logged in asks for the login; logged in, it adds and then removes.
        tap(detail.findViewById(R.id.favorite));
        VideoJobs.logIn(screen);
        assertEquals(likes + 1, VideoJobs.info(102).getIntValue("likes"));
        tap(detail.findViewById(R.id.favorite));
        // Waiting for the toast makes sure the backend has answered before its count is read.
        awaitToast(R.string.media_prompt_favorite);
        assertEquals(favorites + 1, VideoJobs.info(102).getIntValue("favorites"));
        assertTrue(detail.localDataManager.isFavorite(102));
        tap(detail.findViewById(R.id.favorite));
        awaitToast(R.string.media_prompt_cancel_favorite);
        assertEquals(favorites, VideoJobs.info(102).getIntValue("favorites"));
        assertFalse(detail.localDataManager.isFavorite(102));

        // Share: the dialog of targets pauses the video; a target shares; the play button plays on.
        VideoJobs.until("the video to play again", 20000, () -> detail.videoView.isPlaying());
        tap(detail.findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Checked right after the tap, without waiting: the dialog pauses the video at once.
        assertFalse(detail.videoView.isPlaying());
        tap(share.findViewById(R.id.tv_share_weixin_friends));
        assertFalse(share.isShowing());
        assertEquals(text(R.string.share_result_success), ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.toggle_btn));
        assertTrue(detail.videoView.isPlaying());
    }
}
