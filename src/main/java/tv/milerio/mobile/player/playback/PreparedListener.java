/*
 * Runs when asynchronous preparation finishes: marks the owning player prepared, enables pausing
 * and seeking, notifies the client callback, records the video size, applies any seek deferred
 * while preparing, and starts playback if start() was requested earlier. It ends by flagging the
 * player as initialized.
 */
package tv.milerio.mobile.player.playback;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final TextureVideoPlayer player;

    PreparedListener(TextureVideoPlayer player) {
        this.player = player;
    }

    public void onPrepared(MediaPlayer mp) {
        // prepared
        player.currentState = 2;

        player.canPause = player.canSeekBackward = player.canSeekForward =
            true;

        if (player.preparedListener != null) {
            player.preparedListener.onPrepared(player.mediaPlayer);
        }

        player.videoWidth = mp.getVideoWidth();
        player.videoHeight = mp.getVideoHeight();

        // seekWhenPrepared may be changed by the seekTo() call
        int seekToPosition = player.seekWhenPrepared;
        // A zero position means no seek is pending; because currentState is now prepared, seekTo
        // takes effect at once and clears seekWhenPrepared.
        if (seekToPosition != 0) {
            player.seekTo(seekToPosition);
        }

        // With a known size, playback starts here only when it matches expectedWidth and
        // expectedHeight; otherwise the check below still starts it if targetState is playing.
        if (player.videoWidth != 0 && player.videoHeight != 0) {
            if (player.expectedWidth == player.videoWidth &&
                player.expectedHeight == player.videoHeight) {
                // 3 = playing
                if (player.targetState == 3) {
                    player.start();
                } else if (!player.isPlaying()) {
                    if ((seekToPosition != 0) ||
                        (player.getCurrentPosition() > 0)) {
                    }
                }
            }
        } else {
            // We don't know the video size yet, but should start
            // playback.
            if (player.targetState == 3) {
                player.start();
            }
        }

        // Runs only when targetState is PLAYING; start() also sets targetState to PLAYING.
        if (player.targetState == 3 && !player.isPlaying()) {
            player.start();
        }
        player.initialize();
    }
}
