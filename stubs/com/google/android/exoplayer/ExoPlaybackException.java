// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.ExoPlaybackException): a playback failure.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    /**
     * Only the cause constructor exists in this stub.
     */
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
