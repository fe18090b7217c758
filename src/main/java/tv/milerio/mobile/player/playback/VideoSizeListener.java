/*
 * Keeps the owning player's video width and height current whenever MediaPlayer reports a size
 * change, reading them back from the MediaPlayer instead of from the callback arguments.
 */
package tv.milerio.mobile.player.playback;

import android.media.MediaPlayer;

class VideoSizeListener implements
    android.media.MediaPlayer.OnVideoSizeChangedListener {
    final TextureVideoPlayer player;

    VideoSizeListener(TextureVideoPlayer player) {
        this.player = player;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        player.videoWidth = mp.getVideoWidth();
        player.videoHeight = mp.getVideoHeight();
    }
}
