/*
 * Plays one video source through android.media.MediaPlayer onto a SurfaceTexture for the
 * PlayerController interface. openVideo builds a fresh MediaPlayer, registers this package's
 * listener classes on it and starts asynchronous preparation; those listeners write back into the
 * package-private fields for state, size and buffering. Two states are kept: currentState is what
 * the MediaPlayer has reached, targetState is what the caller asked for, so start, pause and seek
 * calls made before preparation are honoured by PreparedListener when it runs. Client callbacks
 * set through the setters are called by the internal listeners, not registered on MediaPlayer.
 */
package tv.milerio.mobile.player.playback;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.player.PlayerController;

public class TextureVideoPlayer implements PlayerController {
    // all possible internal states
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    /**
     * The listener classes compare against the literal numbers, for example 3 for playing and 5
     * for completed, because these constants are private.
     */
    private static final int STATE_COMPLETED = 5;

    /**
     * Also used by ErrorListener for its log line.
     */
    String logTag = "VideoView";

    /**
     * Advanced here and by the listener classes as the MediaPlayer moves through preparation,
     * playback, completion and error.
     */
    int currentState = STATE_IDLE;
    /**
     * Set by start, pause, completion and error; PreparedListener reads it to decide whether to
     * start playback after preparing.
     */
    int targetState = STATE_IDLE;

    // shared objects
    MediaPlayer mediaPlayer = null;

    /**
     * Zero until PreparedListener or VideoSizeListener reads the size from MediaPlayer.
     */
    int videoWidth;
    int videoHeight;

    /**
     * Size that PreparedListener compares with the reported video size before starting playback in
     * its first branch.
     */
    int expectedWidth;
    int expectedHeight;

    /**
     * Milliseconds to seek to once prepared; set by seekTo outside a playback state and cleared by
     * setVideoURI and by a seekTo that runs immediately.
     */
    int seekWhenPrepared;
    /**
     * Written by BufferingListener and reset to 0 whenever openVideo builds a new MediaPlayer.
     */
    int bufferPercentage;

    /**
     * False until PreparedListener sets all three to true after preparation.
     */
    boolean canPause;
    boolean canSeekBackward;
    boolean canSeekForward;

    /**
     * Called by the internal listeners after those update player state, rather than registered on
     * MediaPlayer.
     */
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;

    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;

    /**
     * Each internal listener holds this player and is registered on every MediaPlayer that
     * openVideo creates.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener =
        new VideoSizeListener(this);

    MediaPlayer.OnPreparedListener internalPreparedListener =
        new PreparedListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener =
        new CompletionListener(this);
    private MediaPlayer.OnInfoListener internalInfoListener =
        new InfoListener(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener =
        new BufferingListener(this);


    /**
     * Source and headers are kept so openVideo can rebuild the player, as resume does after
     * suspend.
     */
    private Uri videoUri;
    private Map<String, String> headers;
    private SurfaceTexture surfaceTexture;
    /**
     * Zero until the first MediaPlayer reports its session; later players are given the same
     * session.
     */
    private int audioSessionId;
    /**
     * Set by initialize, which PreparedListener calls after each preparation.
     */
    private boolean initialized = false;

    /**
     * No MediaPlayer exists until a source is set; the texture is wrapped in a new Surface on each
     * open.
     */
    public TextureVideoPlayer(SurfaceTexture surface) {
        surfaceTexture = surface;
        resetPlaybackState();
    }

    private void resetPlaybackState() {
        videoWidth = 0;
        videoHeight = 0;
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * setDataSource from PlayerController also ends up here.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, null);
    }

    /**
     * Changing the source drops any pending seek and reopens at once; the previous player is
     * released but targetState is kept, so an earlier start request still applies.
     */
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        seekWhenPrepared = 0;
        openVideo();
    }

    /**
     * Calls stop before release, and does nothing when no player exists.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    private void openVideo() {
        // Without a source nothing is created and both states stay unchanged.
        if (videoUri == null) {
            return;
        }
        UserManager userManager = UserManager.getInstance();
        Context context = userManager.getContext();
        // ask the music service to pause before playback starts
        Intent musicServiceIntent = new Intent("com.android.music.musicservicecommand");
        musicServiceIntent.putExtra("command", "pause");
        context.sendBroadcast(musicServiceIntent);

        // Passing false keeps targetState, so a start requested before this reopen still starts
        // playback once preparation ends.
        releaseMediaPlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }

            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);

            bufferPercentage = 0;
            mediaPlayer.setDataSource(context, videoUri, headers);

            // The Surface wrapper only hands surfaceTexture to setSurface and is released once
            // handed over.
            Surface surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            surface.release();

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; PreparedListener runs later and moves currentState
            // from preparing to prepared.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (IOException ex) {
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer,
                MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        } catch (IllegalArgumentException ex) {
            Log.w(logTag, "Unable to open content: " + videoUri, ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer,
                MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
    }

    public void setOnPreparedListener(
        MediaPlayer.OnPreparedListener onPreparedListener) {
        preparedListener = onPreparedListener;
    }

    /**
     * Register a callback to be invoked when playback of a media source has
     * completed.
     *
     * @param onCompletionListener The callback that will be run
     */
    public void setOnCompletionListener(
        MediaPlayer.OnCompletionListener onCompletionListener) {
        this.completionListener = onCompletionListener;
    }

    /**
     * Register a callback to be invoked when an error occurs during playback or
     * setup.
     *
     * @param onErrorListener The callback that will be run
     */
    public void setOnErrorListener(
        MediaPlayer.OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    /**
     * Register a callback to be invoked when an informational event occurs
     * during playback or setup.
     *
     * @param onInfoListener The callback that will be run
     */
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        infoListener = onInfoListener;
    }

    /**
     * Resets before releasing; only release passes true, while openVideo and suspend keep the
     * requested state for the next open.
     */
    private void releaseMediaPlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Before preparation only targetState changes: start() right after setVideoPath leaves
     * currentState 1 and targetState 3, and PreparedListener then calls start again to begin
     * playback.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    /**
     * A player that is not playing is left alone, but targetState still becomes paused, which
     * keeps PreparedListener from auto-starting.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Frees the MediaPlayer but keeps source, headers, audio session and targetState for resume.
     */
    public void suspend() {
        releaseMediaPlayer(false);
    }

    /**
     * A seekTo made while suspended stays in seekWhenPrepared, which openVideo leaves untouched,
     * and is applied once preparation ends.
     */
    public void resume() {
        openVideo();
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }

        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Storing msec overwrites any earlier pending seek; only the last one made before preparation
     * is applied.
     */
    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    /**
     * Prepared, playing, paused and completed count as playback states; idle, preparing, error or
     * no player do not.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR &&
            currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initialize() {
        initialized = true;
    }

    @Override
    public void setDataSource(String path) {
        setVideoPath(path);
    }

    @Override
    public void shutdownNativePlayer() {

    }

    @Override
    public void release() {
        releaseMediaPlayer(true);
    }
}
