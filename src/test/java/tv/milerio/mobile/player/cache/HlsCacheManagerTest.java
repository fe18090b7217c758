/*
 * Plays a playlist from a BackendServer made for the test through HlsCacheManager. It checks that
 * the playlist and segments are written under Utils.hlsDir and that HttpServerManager's server on
 * localhost:8080 returns the same bytes as the backend. The main looper is idled while waiting, so
 * the cache's callbacks posted there can run. tearDown stops the download, the callback, the local
 * server and the backend, in that order.
 */
package tv.milerio.mobile.player.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.milerio.backend.BackendServer;
import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.service.HttpServerManager;
import tv.milerio.mobile.utils.Utils;

/** Online playback's cache: the remote playlist and segments land in hlsDir and the localhost proxy serves them. */
@RunWith(RobolectricTestRunner.class)
public class HlsCacheManagerTest {

    /**
     * A new backend is started for each test instance and stopped in tearDown.
     */
    private final BackendServer backend = BackendServer.start(0);

    @After
    public void tearDown() {
        HlsCacheManager.getInstance().stopDownload();
        HlsCacheManager.getInstance().removeHttpCallback();
        HttpServerManager.stopHttpServer();
        backend.stop();
    }

    @Test
    public void cachesThePlaylistAndSegmentsAndServesThemThroughTheLocalProxy() throws Exception {
        HttpServerManager.startHttpServer();
        HlsCacheManager cache = HlsCacheManager.getInstance();
        cache.setUrl(backend.getUrl() + "/v101.m3u8", new KanVideoView(RuntimeEnvironment.getApplication()));

        // Segments 0 and 1 come first; the rewritten playlist gives the duration (42.5 s in 10 s segments).
        long end = System.currentTimeMillis() + 20000;
        // The wait is limited to 20 seconds of real time.
        while (!(new File(Utils.hlsDir + "v101/0.ts").exists() && new File(Utils.hlsDir + "v101/1.ts").exists())) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("segments 0 and 1 were not cached");
            }
            Thread.sleep(20);
        }
        assertEquals(42500, cache.getDuration());
        assertTrue(cache.isNextTwoSegDownloaded(0));
        // 25000 ms lies in the third 10 s segment (20000 to 30000), so the path is the segment
        // numbered 2.
        assertEquals(Utils.hlsDir, cache.getFilePathAndDirByPosition(25000)[0]);
        assertEquals("v101" + File.separator + "2.ts", cache.getFilePathAndDirByPosition(25000)[1]);

        String playlist = new String(get("http://localhost:8080/v101_new.m3u8"), "UTF-8");
        // The rewritten playlist names each segment by a local path served by the proxy.
        assertTrue(playlist, playlist.contains("#EXTINF:10.000,\n/v101/0.ts\n"));
        assertArrayEquals(get(backend.getUrl() + "/v101/0.ts"), get("http://localhost:8080/v101/0.ts"));

        // The proxy waits for a segment still on its way: each cached segment fetches the next ones.
        assertArrayEquals(get(backend.getUrl() + "/v101/4.ts"), get("http://localhost:8080/v101/4.ts"));
        assertTrue(cache.allDownloaded());
        assertEquals(100, cache.getDownloadedPercent(0));

        // A file outside the cache directory is not served.
        File outside = new File(new File(Utils.hlsDir).getParentFile(), "outside.txt");
        FileOutputStream out = new FileOutputStream(outside);
        out.write("not for the player".getBytes("UTF-8"));
        out.close();
        // A path that climbs out of the cache directory gives an empty body.
        assertEquals(0, get("http://localhost:8080/../outside.txt").length);
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(20000);
        return AppHost.read(connection.getInputStream());
    }
}
