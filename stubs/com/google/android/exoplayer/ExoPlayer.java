// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.ExoPlayer): the player interface, its states and
// factory. The engine behind it (ExoPlayerImpl) renders nothing: it loads the media's segments and keeps
// the playback state and clock.
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    long UNKNOWN_TIME = -1;

    final class Factory {
        private Factory() {
        }

        /**
         * A player for up to rendererCount renderers, whose listeners are called on the calling thread's
         * looper (else the main looper).
         */
        public static ExoPlayer newInstance(int rendererCount) {
            // rendererCount is ignored in this stub, whereas ExoPlayer sizes its per-renderer
            // state by it.
            return new ExoPlayerImpl();
        }
    }

    /** Called on the player's looper. onPlayerError comes before the change to STATE_IDLE it causes. */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    /** A target of sendMessage (renderers are). */
    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    void addListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void seekTo(long positionMs);

    void stop();

    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();
}
