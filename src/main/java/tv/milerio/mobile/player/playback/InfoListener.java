/*
 * Forwards MediaPlayer informational events unchanged to any client info callback and reports
 * every event as handled by returning true.
 */
package tv.milerio.mobile.player.playback;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final TextureVideoPlayer player;

    InfoListener(TextureVideoPlayer player) {
        this.player = player;
    }

    public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
        if (player.infoListener != null) {
            player.infoListener.onInfo(mp, arg1, arg2);
        }

        return true;
    }
}
