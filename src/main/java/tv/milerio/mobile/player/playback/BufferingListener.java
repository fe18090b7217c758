/*
 * Copies each buffering percentage MediaPlayer reports into the owning player, whose
 * getBufferPercentage returns it while a MediaPlayer exists.
 */
package tv.milerio.mobile.player.playback;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final TextureVideoPlayer player;

    BufferingListener(TextureVideoPlayer player) {
        this.player = player;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.bufferPercentage = percent;
    }
}
