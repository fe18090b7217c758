// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.MediaCodecVideoTrackRenderer): keeps the surface
// it is given (MSG_SET_SURFACE, null allowed); draws nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    /** Marker for the player's video events (none are raised without a decoder). */
    public interface EventListener {
    }

    public static final int MSG_SET_SURFACE = 1;

    private Surface surface;

    public MediaCodecVideoTrackRenderer(SampleSource source, int videoScalingMode, long allowedJoiningTimeMs,
            Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source);
    }

    /** drmSessionManager and frameReleaseTimeHelper: no DRM or frame timing here, so any value (callers pass null). */
    public MediaCodecVideoTrackRenderer(SampleSource source, Object drmSessionManager, boolean playClearSamplesWithoutKeys,
            int videoScalingMode, long allowedJoiningTimeMs, Object frameReleaseTimeHelper, Handler eventHandler,
            EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source);
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            // This stub only keeps the surface, while ExoPlayer also restarts its decoder on the
            // new one.
            surface = (Surface) message;
        }
    }

    public Surface getSurface() {
        return surface;
    }
}
