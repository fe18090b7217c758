/*
 * Runs one long scenario in which each step depends on the state the previous one left: the splash
 * and main screens start, the detail screen queues the download, the download list resumes and
 * finishes it, the detail screen plays it offline, and the list deletes it. Screens are driven
 * through Robolectric activity controllers, and the network is switched between mobile, Wi-Fi and
 * none with Jobs.network. Results are checked in several places: the DownloadInfo object the
 * DownloadManager holds, the rows DownloadInfoService stores, the files under the Utils video
 * folders, and segment bytes fetched straight from the backend with Jobs.get.
 */
package tv.milerio.mobile.activity.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.MainActivity;
import tv.milerio.mobile.activity.SplashActivity;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.db.service.DownloadInfoService;
import tv.milerio.mobile.download.DownloadHandler.State;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.service.DownloadManager;
import tv.milerio.mobile.service.DownloadService;
import tv.milerio.mobile.utils.Utils;

/**
 * Offline download: a video with its commentary stream added from its detail screen on mobile data (the no-Wi-Fi
 * dialog, the entry held as failed), resumed on Wi-Fi from the download list, paused and resumed, its playlists and
 * segments in the videos folders, the storage bar, offline playback of both streams through the 7070/7071 proxies
 * with no network, and the delete.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    /**
     * Base URL of the test backend that AppHost.backend returns; the test fetches reference
     * segments from it.
     */
    private static String server;

    @BeforeClass
    public static void host() {
        server = AppHost.backend();
    }

    @Test
    public void downloadPauseResumePlayOfflineAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives external storage 100000 blocks with 50000 free and available, so the free space
        // shown in the storage bar below is fixed.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // The download starts on mobile data so that the no-Wi-Fi path is taken first.
        Jobs.network(ConnectivityManager.TYPE_MOBILE, true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = AppHost.launch(MainActivity.class, 20000);
        AppHost.stillPulls(main.get().getWindow().getDecorView());
        // The Discovery list loads asynchronously, so the test polls with the looper clock
        // advancing until a clickable cell tagged with video 101 exists.
        Jobs.until("video 101 in the Discovery tab", 20000, () -> videoCell(main.get().getWindow().getDecorView(), 101) != null);
        videoCell(main.get().getWindow().getDecorView(), 101).performClick();
        // The main screen is paused and stopped before the detail screen is launched, as it would
        // be when the tap leaves it.
        main.pause().stop();
        ActivityController<VideoDetailActivity> detailScreen = AppHost.launch(VideoDetailActivity.class, 5000);
        VideoDetailActivity detail = detailScreen.get();
        Jobs.until("the video loaded, held for mobile data", 10000,
                () -> detail.findViewById(R.id.mediaprompt_wifi_parent).isShown());

        // On mobile data the download is queued, the one-time no-Wi-Fi dialog shows, and the entry is held as failed.
        detail.findViewById(R.id.download).performClick();
        assertEquals(Jobs.text(R.string.media_prompt_download), ShadowToast.getTextOfLatestToast());
        AlertDialog noWifi = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(noWifi.isShowing());
        noWifi.findViewById(R.id.just_wifi).performClick();
        assertFalse(noWifi.isShowing());
        DownloadManager manager = DownloadService.getDownloadManager(app);
        // The entry is counted only after its segment sizes have been measured, so its fileSize is
        // ready to compare.
        Jobs.until("the segment sizes measured", 10000, () -> manager.getDownloadInfoListCount() == 1);
        DownloadInfo info = manager.getDownloadInfo(0);
        long sum = 0;
        // The expected size is the sum of five video segments and five commentary segments as the
        // backend serves them, so it counts both streams.
        for (int i = 0; i < 5; i++) {
            sum += Jobs.get(server + "/v101/" + i + ".ts").length + Jobs.get(server + "/c101/" + i + ".ts").length;
        }
        final long size = sum;
        assertEquals(size, info.fileSize);
        // Choosing Wi-Fi only in the dialog leaves the queued entry in FAILURE rather than
        // downloading it on mobile data.
        assertEquals(State.FAILURE, info.state);
        // The test waits a little over a second before tapping the download button a second time.
        Thread.sleep(1100);
        detail.findViewById(R.id.download).performClick();
        // The second tap on an already queued video toasts that it was added and does not show the
        // dialog again.
        assertEquals(Jobs.text(R.string.added_download), ShadowToast.getTextOfLatestToast());
        detailScreen.pause().stop().destroy();

        // The main screen comes back to the front so that the download list can be opened from its
        // Personal tab.
        main.restart().resume();
        main.get().findViewById(R.id.personal).performClick();
        main.get().findViewById(R.id.offline_download_pf).performClick();
        ActivityController<OfflineDownloadActivity> listScreen = AppHost.launch(OfflineDownloadActivity.class, 5000);
        OfflineDownloadActivity list = listScreen.get();
        ListView rows = (ListView) list.findViewById(R.id.officedown_list_view);
        // While the entry is held, its row shows the pause text along with the video title.
        Jobs.until("the held download listed", 5000, () -> rows.getChildCount() == 1
                && AppHost.shown(rows).contains(Jobs.text(R.string.pause)) && AppHost.shown(rows).contains("Sky Racer world record lap"));

        // On Wi-Fi a tap resumes it, a second tap pauses it, a third resumes it to the end.
        Jobs.network(ConnectivityManager.TYPE_WIFI, true);
        // The three taps read the same DownloadInfo instance the manager holds, so its state can
        // be checked right after each tap without reloading it.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertTrue(info.state == State.STARTED || info.state == State.LOADING);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // A pause can end as CANCELLED or FAILURE, so both are accepted.
        assertTrue(info.state == State.CANCELLED || info.state == State.FAILURE);
        Jobs.until("the row paused", 5000, () -> AppHost.shown(rows).contains(Jobs.text(R.string.pause)));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Completion is the SUCCESS state together with the row showing the full formatted size
        // and no longer showing the pause text.
        Jobs.until("the download finished", 20000, () -> info.state == State.SUCCESS
                && AppHost.shown(rows).contains(Utils.getFileSizeFormat(size)) && !AppHost.shown(rows).contains(Jobs.text(R.string.pause)));
        DownloadInfoService stored = new DownloadInfoService(app);
        // A fresh DownloadInfoService reads back from the database, which shows the SUCCESS state
        // was written and not only held in memory.
        assertEquals(State.SUCCESS, stored.queryAllDownloadInfos().get(0).state);
        // Each stored segment must match the backend's bytes exactly, for the video folder and the
        // commentary folder alike.
        for (int i = 0; i < 5; i++) {
            assertArrayEquals(Jobs.get(server + "/v101/" + i + ".ts"),
                    Files.readAllBytes(new File(Utils.videosHlsDir + "v101/" + i + ".ts").toPath()));
            assertArrayEquals(Jobs.get(server + "/c101/" + i + ".ts"),
                    Files.readAllBytes(new File(Utils.videosHlsCommentaryDir + "c101/" + i + ".ts").toPath()));
        }
        // The free part of the bar comes from 50000 available blocks of 4096 bytes, that is
        // 204,800,000 bytes, which is 195.3 in units of 1024 × 1024.
        String bar = Utils.getFileSizeFormat(size) + String.format(Jobs.text(R.string.free_memory), "195.3MB");
        // The bar's text is read from the private text field of list.totalProgress by reflection
        // and is prefixed with the cached label.
        Jobs.until("the storage bar", 5000, () -> (Jobs.text(R.string.cached) + bar).equals(
                ReflectionHelpers.getField(list.totalProgress, "text")));

        // The finished download plays from the videos folder through the 7070/7071 proxies, with the network gone.
        Jobs.network(ConnectivityManager.TYPE_WIFI, false);
        // With the network off, tapping the finished row opens the detail screen in offline mode,
        // as the intent extra checked next confirms.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        listScreen.pause();
        ActivityController<VideoDetailActivity> offlineScreen = AppHost.launch(VideoDetailActivity.class, 5000);
        assertTrue(offlineScreen.getIntent().getBooleanExtra("intent_key_isoffline", false));
        KanVideoView video = (KanVideoView) offlineScreen.get().findViewById(R.id.glsurfaceview);
        KanVideoView commentary = (KanVideoView) offlineScreen.get().findViewById(R.id.commentary_surfaceview);
        // Both streams must be playing and past half a second of position, so playback has really
        // started and is not just prepared.
        Jobs.until("offline playback", 20000, () -> video.isPlaying() && video.getCurrentPosition() > 500
                && commentary.isPlaying() && commentary.getCurrentPosition() > 500);
        // The duration is 42500 ms, taken from the locally stored playlist because there is no
        // network.
        assertEquals(42500, video.getDuration());
        // The loading prompt must be hidden, so offline playback does not stall waiting on the
        // network.
        assertFalse(offlineScreen.get().findViewById(R.id.mediaprompt_loading_parent).isShown());
        // The proxy on port 7070 serves the local playlist file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(Utils.videosHlsDir + "v101_new.m3u8").toPath()),
                Jobs.get("http://localhost:7070/v101_new.m3u8"));
        // The proxy on port 7071 serves the commentary segments from the commentary videos folder.
        assertArrayEquals(Files.readAllBytes(new File(Utils.videosHlsCommentaryDir + "c101/0.ts").toPath()),
                Jobs.get("http://localhost:7071/c101/0.ts"));
        offlineScreen.pause().stop().destroy();

        // Delete mode left with Back: the storage bar shows again.
        listScreen.resume();
        // Entering delete mode replaces the storage bar; Back leaves the mode and brings the bar
        // back.
        list.findViewById(R.id.delete).performClick();
        list.onBackPressed();
        assertTrue(list.findViewById(R.id.cache_root).isShown());

        // Delete mode: check the row, confirm, and the entry and its files are gone.
        list.findViewById(R.id.delete).performClick();
        // Checking the row puts the count of checked rows on the delete button, here 1.
        rows.getChildAt(0).findViewById(R.id.check).performClick();
        assertEquals(Jobs.text(R.string.delete) + "(1)", ((TextView) list.findViewById(R.id.btnDelete)).getText().toString());
        list.findViewById(R.id.btnDelete).performClick();
        // The confirm dialog's exitload button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.exitload).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_parent).getVisibility());
        assertEquals(0, manager.getDownloadInfoListCount());
        // With nothing stored, the query returns null rather than an empty list.
        assertEquals(null, stored.queryAllDownloadInfos());
        // The files are removed asynchronously, so the test polls until the segment folders and
        // the playlist are gone.
        Jobs.until("the files deleted", 5000, () -> !new File(Utils.videosHlsDir + "v101").exists()
                && !new File(Utils.videosHlsDir + "v101_new.m3u8").exists()
                && !new File(Utils.videosHlsCommentaryDir + "c101").exists());
    }

    /**
     * Searches the view tree depth first and returns the first view whose tag is a VideoInfo with
     * the given id and which has a click listener. It returns null when no such view exists.
     * Requiring the listener skips tagged views that cannot be tapped.
     */
    private static View videoCell(View view, int videoId) {
        if (view.getTag() instanceof VideoInfo && ((VideoInfo) view.getTag()).videoId == videoId && view.hasOnClickListeners()) {
            return view;
        }
        // Children are searched in index order, and the search stops at the first match found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = videoCell(((ViewGroup) view).getChildAt(i), videoId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
