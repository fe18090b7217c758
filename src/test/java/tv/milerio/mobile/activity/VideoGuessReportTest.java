package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.milerio.mobile.activity.VideoJobs.awaitToast;
import static tv.milerio.mobile.AppHost.tap;
import static tv.milerio.mobile.activity.VideoJobs.text;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

/**
 * Report (login first; the dialog sends it once per video) and the guess list (the game's recommended videos;
 * one picked plays in the same screen, with its own play statistic, and can be reported in turn).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGuessReportTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void reportOncePerVideoAndAGuessPlaysInTheSameScreen() throws Exception {
        VideoJobs.onWifi();
        ActivityController<VideoDetailActivity> screen = VideoJobs.open(103);
        VideoDetailActivity detail = screen.get();
        VideoJobs.until("the video to play", 20000, () -> detail.videoView.isPlaying());

        // Report (the comments list scrolled up to its header): nobody logged in is sent to the login; then the
        // dialog's yes reports, and only once.
        VideoJobs.scroll((ListView) detail.findViewById(R.id.list_comment_view), false);
        tap(detail.findViewById(R.id.report));
        // Nobody is logged in, so a toast shows and the login screen is started.
        assertEquals(text(R.string.unload_report), ShadowToast.getTextOfLatestToast());
        VideoJobs.logIn(screen);
        report(detail);
        assertTrue(detail.localDataManager.isReport(103));
        // Kept so the second tap can be shown to open no new dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(detail.findViewById(R.id.report));
        assertEquals(text(R.string.reported), ShadowToast.getTextOfLatestToast());
        // The same dialog is still the latest, so the second tap opened none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // The guess tab lists the game's recommended videos; a tap plays one here.
        tap(detail.findViewById(R.id.guess_parent));
        ListView guesses = (ListView) detail.findViewById(R.id.list_guess_view);
        // Item 2 is picked below, so at least three items must be listed.
        VideoJobs.until("the recommended videos", 20000, () -> guesses.getAdapter().getCount() > 3);
        VideoInfo picked = (VideoInfo) guesses.getAdapter().getItem(2);
        // The recommended videos are of game 12.
        assertEquals(12, picked.gameId);
        int views = VideoJobs.info(picked.videoId).getIntValue("views");
        Thread.sleep(1050);
        shadowOf(guesses).performItemClick(2);
        // Identity check: the screen's current video is the very item taken from the list.
        VideoJobs.until("the picked video to play", 20000, () -> detail.currentVideoInfo.get() == picked
                && detail.videoView.isPlaying());
        // The picked video's first segment is cached in its own directory, "v" plus its id.
        assertTrue(new File(Utils.hlsDir + "v" + picked.videoId + "/0.ts").exists());
        AppHost.idleUntil("its play statistic", 10000, () -> VideoJobs.info(picked.videoId).getIntValue("views") == views + 1);

        // The header shows the picked video's likes and comments; it has not been reported yet: the dialog comes again.
        tap(detail.findViewById(R.id.comment_parent));
        // The header shows the backend's count passed through Utils.NumberFormat.
        assertEquals(Utils.NumberFormat(VideoJobs.info(picked.videoId).getIntValue("likes")),
                ((TextView) detail.findViewById(R.id.point_count1)).getText().toString());
        assertEquals(String.format(text(R.string.comment_count), VideoJobs.info(picked.videoId).getIntValue("comments")),
                ((TextView) detail.findViewById(R.id.comments_count)).getText().toString());
        report(detail);
        assertTrue(detail.localDataManager.isReport(picked.videoId));
        // A new dialog: the report record is kept per video, so the picked video can be reported.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());

        // A comment written now is the picked video's.
        tap(detail.findViewById(R.id.pesudo_edit));
        // Waits up to 5 s for the editor that the tap started.
        EditFloatingActivity edit = AppHost.next(EditFloatingActivity.class, 5000);
        ((TextView) edit.findViewById(R.id.write_comment)).setText("Nice pick");
        tap(edit.findViewById(R.id.send_comment));
        AppHost.idleUntil("the editor to close", 10000, edit::isFinishing);
        // The newest comment on the picked video, not on 103.
        assertEquals("Nice pick", JSON.parseObject(VideoJobs.get("/v1/comments/list?videoid=" + picked.videoId
                + "&offset=0&count=1")).getJSONArray("message").getJSONObject(0).getString("comment"));
    }

    /** The report button, then yes in its dialog; the backend's answer shows as a toast. */
    private static void report(VideoDetailActivity detail) throws Exception {
        tap(detail.findViewById(R.id.report));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cleared so that awaitToast cannot match an earlier success toast.
        ShadowToast.reset();
        tap(dialog.findViewById(R.id.exitload));
        // The yes button closes the dialog before the backend answers.
        assertFalse(dialog.isShowing());
        awaitToast(R.string.report_success);
    }
}
