/*
 * Wraps an ExoPlayer with five renderer slots whose renderers a RendererBuilder produces, possibly
 * later. prepare cancels any earlier build, marks the player as building and asks the builder; the
 * builder answers through an InternalRendererBuilderCallback, whose canceled flag drops answers
 * from superseded builds, and a current answer prepares the ExoPlayer. The surface is kept in a
 * field and sent to the video renderer as a message once that renderer exists.
 * maybeReportPlayerState merges the building state with the ExoPlayer state and tells listeners
 * only when the pair changes.
 */
package tv.milerio.mobile.player.hls;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer whose renderers a RendererBuilder creates. While the builder works the player
 * reports STATE_PREPARING; afterwards it reports the ExoPlayer's state. Listeners hear each change of
 * (playWhenReady, state) on the main looper; an error is reported before the STATE_IDLE it leads to.
 */
public class HlsPlayer implements ExoPlayer.Listener, HlsSampleSource.EventListener,
        MediaCodecVideoTrackRenderer.EventListener, MediaCodecAudioTrackRenderer.EventListener, TextRenderer {

    /**
     * The builder may answer at any later time, or before buildRenderers returns; only answers
     * through the current callback take effect.
     */
    public interface RendererBuilder {
        void buildRenderers(HlsPlayer player, RendererBuilderCallback callback);
    }

    public interface RendererBuilderCallback {
        void onRenderers(String[][] trackNames, Object[] multiTrackSources, TrackRenderer[] renderers);

        void onRenderersError(Exception e);
    }

    public interface PlayerEventListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface TextListener {
        void onText(String text);
    }

    public interface MetadataListener {
        void onId3Metadata(Map<String, Object> metadata);
    }

    /** Renderer slots, as the builders fill them: video, audio, EIA-608, ID3, caption. */
    public static final int RENDERER_COUNT = 5;
    /**
     * Index of the video renderer in the builder's array; it is the only renderer the surface is
     * sent to.
     */
    public static final int TYPE_VIDEO = 0;

    /**
     * BUILDING_IDLE means no build is running, BUILDING that the builder has not answered, and
     * BUILT that the renderers were handed to the ExoPlayer.
     */
    private static final int BUILDING_IDLE = 0;
    private static final int BUILDING = 1;
    private static final int BUILT = 2;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();

    private int rendererBuildingState = BUILDING_IDLE;
    /**
     * Starting at (false, STATE_IDLE) means the first report goes out only once the pair differs
     * from that.
     */
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;
    /**
     * Callback of the latest build; prepare and release mark it canceled before replacing or
     * dropping it.
     */
    private InternalRendererBuilderCallback builderCallback;
    /**
     * Null until a build succeeds and again from each prepare, so pushSurface does nothing until
     * renderers exist.
     */
    private TrackRenderer videoRenderer;
    private Surface surface;
    private boolean backgrounded;

    private TextListener textListener;
    MetadataListener metadataListener;

    public HlsPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        // Registering this as listener routes onPlayerStateChanged and onPlayerError from the
        // ExoPlayer here.
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
    }

    public void addListener(PlayerEventListener listener) {
        listeners.add(listener);
    }

    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    public void setMetadataListener(MetadataListener listener) {
        metadataListener = listener;
    }

    public MetadataTrackRenderer.MetadataRenderer<Map<String, Object>> getMetadataRenderer() {
        return new Id3MetadataListener(this);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        // Non-blocking: the renderer gets the surface later on the playback thread.
        pushSurface(false);
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Waits until the playback thread has handled the message, so the renderer no longer uses the
     * old surface when this returns.
     */
    public void blockingClearSurface() {
        surface = null;
        pushSurface(true);
    }

    /** In the background the video renderer gets no surface; back in front it gets the surface again. */
    public void setBackgrounded(boolean backgrounded) {
        if (this.backgrounded != backgrounded) {
            this.backgrounded = backgrounded;
            // Entering the background sends null and blocks; returning sends the stored surface
            // without blocking.
            pushSurface(backgrounded);
        }
    }

    public void prepare() {
        int previousState = rendererBuildingState;
        rendererBuildingState = BUILDING;
        // A built ExoPlayer is stopped so it can be prepared again with the new renderers.
        if (previousState == BUILT) {
            player.stop();
        }
        if (builderCallback != null) {
            // A late answer from the earlier build now leaves this player untouched.
            builderCallback.canceled = true;
        }
        videoRenderer = null;
        // With the state now BUILDING, this reports STATE_PREPARING if that is a change.
        maybeReportPlayerState();
        // The callback is stored before the builder runs because the builder may answer
        // synchronously.
        builderCallback = new InternalRendererBuilderCallback();
        rendererBuilder.buildRenderers(this, builderCallback);
    }

    private void onRenderers(TrackRenderer[] renderers) {
        videoRenderer = renderers[TYPE_VIDEO];
        // The surface set before the build finished, or null if backgrounded, reaches the new
        // video renderer.
        pushSurface(false);
        // BUILT is set before prepare so the state changes prepare causes report the ExoPlayer's
        // own state.
        rendererBuildingState = BUILT;
        player.prepare(renderers);
    }

    private void onRenderersError(Exception e) {
        for (PlayerEventListener listener : listeners) {
            listener.onError(e);
        }
        // Leaving BUILDING makes getPlaybackState read the ExoPlayer again, so the report that
        // follows carries its idle state.
        rendererBuildingState = BUILDING_IDLE;
        maybeReportPlayerState();
    }

    public void release() {
        // Canceling keeps a build that finishes after release from preparing the released
        // ExoPlayer.
        if (builderCallback != null) {
            builderCallback.canceled = true;
            builderCallback = null;
        }
        rendererBuildingState = BUILDING_IDLE;
        surface = null;
        player.release();
    }

    public int getPlaybackState() {
        if (rendererBuildingState == BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        return player.getPlaybackState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // The arguments are ignored and the pair recomputed, so a change during a build still
        // reports STATE_PREPARING.
        maybeReportPlayerState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        // Clears the building state without reporting; the new state is reported when the
        // ExoPlayer next signals a change.
        rendererBuildingState = BUILDING_IDLE;
        for (PlayerEventListener listener : listeners) {
            listener.onError(exception);
        }
    }

    @Override
    public void onText(String text) {
        // With no text listener the text is dropped.
        if (textListener != null) {
            textListener.onText(text);
        }
    }

    private void maybeReportPlayerState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        // For example, after (false, STATE_IDLE) a prepare reports (false, STATE_PREPARING); a
        // repeated signal with the same pair reports nothing.
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            // Recorded first: a listener may prepare again and cause the next report from here.
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
            for (PlayerEventListener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
        }
    }

    private void pushSurface(boolean blocking) {
        if (videoRenderer == null) {
            return;
        }
        // While backgrounded the renderer gets null however the surface field is set.
        Surface target = backgrounded ? null : surface;
        if (blocking) {
            player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, target);
        } else {
            player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, target);
        }
    }

    private class InternalRendererBuilderCallback implements RendererBuilderCallback {

        /**
         * Written by HlsPlayer from prepare and release; once true, this callback ignores both
         * answers.
         */
        boolean canceled;

        @Override
        public void onRenderers(String[][] trackNames, Object[] multiTrackSources, TrackRenderer[] renderers) {
            if (!canceled) {
                HlsPlayer.this.onRenderers(renderers);
            }
        }

        @Override
        public void onRenderersError(Exception e) {
            if (!canceled) {
                HlsPlayer.this.onRenderersError(e);
            }
        }
    }
}
