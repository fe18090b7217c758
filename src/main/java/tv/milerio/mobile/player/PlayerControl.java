package tv.milerio.mobile.player;

import android.widget.MediaController.MediaPlayerControl;

/**
 * What MediaController drives: the platform player controls plus the segment-download checks of
 * the HLS views.
 */
public interface PlayerControl extends MediaPlayerControl {

    /**
     * These three methods are what the HLS views add to MediaPlayerControl.
     */
    void notifyCheckDownload(boolean isFinished);

    boolean isNextTwoSegDownloaded(int position);

    void notifyCheckCompleted();
}
