// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.hls.HlsChunkSource): the media playlist played (a
// master playlist's first selected variant, fetched on prepare) and the fetching of its segments.
package com.google.android.exoplayer.hls;

import android.net.Uri;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;

import java.io.IOException;
import java.io.InputStream;

public class HlsChunkSource {

    private final DataSource dataSource;
    private final HlsPlaylist playlist;
    private final int[] variantIndices;
    private volatile HlsMediaPlaylist mediaPlaylist;

    public HlsChunkSource(DataSource dataSource, String playlistUrl, HlsPlaylist playlist,
            DefaultBandwidthMeter bandwidthMeter, int[] variantIndices, int adaptiveMode,
            AudioCapabilities audioCapabilities) {
        // The bandwidth meter, adaptive mode and audio capabilities are ignored.
        this.dataSource = dataSource;
        this.playlist = playlist;
        this.variantIndices = variantIndices;
    }

    void prepare() throws IOException {
        if (mediaPlaylist != null) {
            return;
        }
        if (playlist instanceof HlsMediaPlaylist) {
            mediaPlaylist = (HlsMediaPlaylist) playlist;
            return;
        }
        HlsMasterPlaylist master = (HlsMasterPlaylist) playlist;
        // Only the first selected variant is ever played, whereas the library's source switches
        // among the selected variants by measured bandwidth unless adaptive mode is off.
        int variant = variantIndices == null || variantIndices.length == 0 ? 0 : variantIndices[0];
        if (variant >= master.variants.size()) {
            throw new IOException("no variant to play in " + master.baseUri);
        }
        String url = master.variants.get(variant);
        HlsPlaylist parsed;
        InputStream in = dataSource.open(Uri.parse(url));
        try {
            parsed = new HlsPlaylistParser().parse(url, in);
        } finally {
            in.close();
        }
        if (!(parsed instanceof HlsMediaPlaylist)) {
            throw new IOException("variant " + url + " is not a media playlist");
        }
        mediaPlaylist = (HlsMediaPlaylist) parsed;
    }

    HlsMediaPlaylist getMediaPlaylist() {
        return mediaPlaylist;
    }

    /** Reads segment index to its end (nothing is demuxed). */
    void loadSegment(int index) throws IOException {
        InputStream in = dataSource.open(Uri.parse(mediaPlaylist.segments.get(index).url));
        try {
            byte[] buffer = new byte[16 * 1024];
            while (in.read(buffer) != -1) {
                // the bytes are only fetched
            }
        } finally {
            in.close();
        }
    }
}
