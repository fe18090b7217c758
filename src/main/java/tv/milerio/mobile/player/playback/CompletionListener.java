/*
 * Marks the owning player completed in both current and target state when playback ends, then
 * passes the event to any client completion callback.
 */
package tv.milerio.mobile.player.playback;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final TextureVideoPlayer player;

    CompletionListener(TextureVideoPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mp) {
        // completed
        player.currentState = 5;
        player.targetState = 5;

        if (player.completionListener != null) {
            player.completionListener.onCompletion(player.mediaPlayer);
        }
    }
}
