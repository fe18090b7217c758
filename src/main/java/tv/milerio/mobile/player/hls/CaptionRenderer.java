package tv.milerio.mobile.player.hls;

import android.widget.TextView;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;

/**
 * Shows the playback position, the duration and the buffered share in a TextView as the player
 * advances, noting when the video renderer has no surface. The builders add it only when given a
 * view.
 */
class CaptionRenderer extends TrackRenderer {

    /**
     * The text is rewritten on each doSomeWork pass.
     */
    private final TextView textView;
    private final HlsPlayer player;
    private final MediaCodecVideoTrackRenderer videoRenderer;

    CaptionRenderer(TextView textView, HlsPlayer player, MediaCodecVideoTrackRenderer videoRenderer) {
        this.textView = textView;
        this.player = player;
        this.videoRenderer = videoRenderer;
    }

    @Override
    protected void doSomeWork(long positionMs) {
        // ExoPlayer reports an unknown duration as a negative value, so it is clamped to 0 here.
        // Both times are cast to int milliseconds before formatting.
        textView.setText(M3u8Utils.stringForTime((int) positionMs) + " / "
                + M3u8Utils.stringForTime((int) Math.max(0, player.getDuration())) + "  "
                + player.getBufferedPercentage() + "%"
                + (videoRenderer.getSurface() == null ? "  (no surface)" : ""));
    }
}
