package tv.milerio.mobile.player;

/**
 * A player that is initialized and given a data source before it plays; TextureVideoPlayer is one.
 */
public interface PlayerController {

    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(int msec);

    boolean isPlaying();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    boolean isInitialized();

    /**
     * Runs before setDataSource and start; isInitialized reports whether that has happened.
     */
    void initialize();

    void setDataSource(String path);

    void shutdownNativePlayer();

    void release();
}
