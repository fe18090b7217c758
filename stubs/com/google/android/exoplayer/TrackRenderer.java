// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.TrackRenderer): a renderer reading one
// SampleSource. Nothing is decoded; the engine hands each renderer the playback position as it advances.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    final SampleSource source;

    protected TrackRenderer() {
        this(null);
    }

    protected TrackRenderer(SampleSource source) {
        this.source = source;
    }

    /** Called on the player's looper whenever the engine updates its position. */
    protected void doSomeWork(long positionMs) {
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
