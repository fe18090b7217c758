// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.hls.HlsPlaylistParser): a master playlist when
// the text has #EXT-X-STREAM-INF, else a media playlist of its #EXTINF segments; URIs resolved against the
// playlist's URL.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {

    private static final String STREAM_INF = "#EXT-X-STREAM-INF";
    private static final String EXTINF = "#EXTINF:";

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> variants = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        boolean master = false;
        String pendingTag = null;
        long startMs = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            // Only these two tags are read, whereas the library's parser also reads keys, byte
            // ranges, target duration, media sequence and end list. The variant attributes, such
            // as bandwidth, codecs and resolution, are skipped here too.
            if (line.startsWith(STREAM_INF) || line.startsWith(EXTINF)) {
                pendingTag = line;
                master |= line.startsWith(STREAM_INF);
            } else if (line.length() > 0 && !line.startsWith("#") && pendingTag != null) {
                String url = resolve(connectionUrl, line);
                if (pendingTag.startsWith(STREAM_INF)) {
                    variants.add(url);
                } else {
                    segments.add(new HlsMediaPlaylist.Segment(url, startMs));
                    startMs += parseDurationMs(pendingTag);
                }
                pendingTag = null;
            }
        }
        if (master) {
            return new HlsMasterPlaylist(connectionUrl, variants);
        }
        if (segments.isEmpty()) {
            throw new IOException("no segments in playlist " + connectionUrl);
        }
        return new HlsMediaPlaylist(connectionUrl, segments, startMs);
    }

    private static long parseDurationMs(String tag) throws IOException {
        int comma = tag.indexOf(',');
        String value = tag.substring(EXTINF.length(), comma < 0 ? tag.length() : comma);
        try {
            return Math.round(Double.parseDouble(value) * 1000);
        } catch (NumberFormatException e) {
            throw new IOException("bad " + tag);
        }
    }

    private static String resolve(String baseUrl, String uri) throws IOException {
        try {
            return URI.create(baseUrl).resolve(uri).toString();
        } catch (IllegalArgumentException e) {
            throw new IOException("bad URI " + uri);
        }
    }
}
