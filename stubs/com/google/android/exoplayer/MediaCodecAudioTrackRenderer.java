// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.MediaCodecAudioTrackRenderer), with the playback
// volume of the app's modified copy of the library; plays nothing.
package com.google.android.exoplayer;

import android.os.Handler;

public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    /** Marker for the player's audio events (none are raised without a decoder). */
    public interface EventListener {
    }

    public final float volume;

    public MediaCodecAudioTrackRenderer(SampleSource source, float volume) {
        super(source);
        this.volume = volume;
    }

    /** drmSessionManager: no DRM here, so any value (callers pass null). */
    public MediaCodecAudioTrackRenderer(SampleSource source, Object drmSessionManager, boolean playClearSamplesWithoutKeys,
            Handler eventHandler, EventListener eventListener, float volume) {
        // This stub drops every argument but source and volume, while ExoPlayer keeps them.
        this(source, volume);
    }
}
