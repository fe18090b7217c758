// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.hls.HlsMediaPlaylist): the segments, each with its
// resolved URL and its start in ms; the duration is the sum of the #EXTINF durations.
package com.google.android.exoplayer.hls;

import java.util.List;

public final class HlsMediaPlaylist extends HlsPlaylist {

    public static final class Segment {
        public final String url;
        public final long startTimeMs;

        public Segment(String url, long startTimeMs) {
            this.url = url;
            this.startTimeMs = startTimeMs;
        }
    }

    public final List<Segment> segments;
    public final long durationMs;

    public HlsMediaPlaylist(String baseUri, List<Segment> segments, long durationMs) {
        super(baseUri);
        this.segments = segments;
        this.durationMs = durationMs;
    }
}
