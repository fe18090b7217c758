// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.hls.HlsSampleSource): the segment timeline of its
// chunk source's media playlist, for the engine to fetch (with the app's extra buffer-duration argument).
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.SampleSource;

import java.io.IOException;

public class HlsSampleSource implements SampleSource {

    /** Marker for the player's load events. */
    public interface EventListener {
    }

    private final HlsChunkSource chunkSource;

    /**
     * Only chunkSource is kept, so no load events reach eventListener, unlike ExoPlayer.
     */
    public HlsSampleSource(HlsChunkSource chunkSource, boolean frameAccurateSeeking, int downstreamRendererCount,
            int bufferSizeContribution, long minBufferDurationMs, Handler eventHandler, EventListener eventListener,
            int eventSourceId) {
        this.chunkSource = chunkSource;
    }

    @Override
    public void prepare() throws IOException {
        chunkSource.prepare();
    }

    @Override
    public long getDurationMs() {
        return chunkSource.getMediaPlaylist().durationMs;
    }

    @Override
    public int getSegmentCount() {
        return chunkSource.getMediaPlaylist().segments.size();
    }

    @Override
    public long getSegmentStartMs(int index) {
        return chunkSource.getMediaPlaylist().segments.get(index).startTimeMs;
    }

    @Override
    public void loadSegment(int index) throws IOException {
        chunkSource.loadSegment(index);
    }
}
