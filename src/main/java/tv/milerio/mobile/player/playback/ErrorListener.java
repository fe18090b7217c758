/*
 * Handles MediaPlayer errors for the owning player by logging both codes, moving current and
 * target state to the error value and offering the error to any client error callback.
 */
package tv.milerio.mobile.player.playback;

import android.media.MediaPlayer;
import android.util.Log;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final TextureVideoPlayer player;

    ErrorListener(TextureVideoPlayer player) {
        this.player = player;
    }

    public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
        Log.d(player.logTag, "Error: " + framework_err + "," + impl_err);
        // error
        player.currentState = -1;
        player.targetState = -1;

        /* If an error handler has been supplied, use it and finish. */
        if (player.errorListener != null) {
            if (player.errorListener.onError(player.mediaPlayer, framework_err,
                impl_err)) {
                return true;
            }
        }

        // Returning true tells MediaPlayer the error was handled, so it does not go on to call its
        // completion listener.
        return true;

    }
}
