/*
 * Handles seek bar drags for MediaController. On touch start it keeps the bar visible, pauses both
 * players and stops progress refresh. While dragging it shows the target time. On release it
 * seeks, starts the loading check and restarts one of the refresh loops.
 */
package tv.milerio.mobile.player;

import android.widget.SeekBar;

import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.utils.Utils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaController controller;
    long duration = 0;
    /**
     * Target time in ms, computed as duration × progress / PROGRESS_MAX, so 200000 ms at progress
     * 250 gives 50000 ms.
     */
    long seekPosition = 0;

    SeekBarListener(MediaController c) {
        controller = c;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // The one-hour timeout keeps the bar visible through the drag; onStopTrackingTouch brings
        // it back to three seconds.
        controller.show(3600000);
        controller.seeking = true;
        // Dereferences player, so a player must be set; updateProgress disables the seek bar
        // otherwise.
        duration = controller.player.getDuration();
        seekPosition = (duration * bar.getProgress()) / MediaController.PROGRESS_MAX;
        if (controller.isCompleted()) {
            // 如果是播放完成状态开始拖动，需要设定结束拖动后，进行重播
            controller.replayPending = true;
            controller.setCompleted(false);
        }
        // 清除加载位置
        KanVideoView.setSeekLoadingPosition(-1);
        // 开始拖动后就马上暂停，同时也需要暂停配音
        controller.pausePlayback();
        // 停止刷新seekbar
        controller.handler.removeMessages(2);
        // The literal 2 removed just above is MSG_UPDATE_PROGRESS.
        controller.activity.player.setPlayAfterResumeDownload(true);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        // Ignores programmatic updates from updateProgress, so only user drags change the target.
        if (!fromuser) {
            return;
        }

        duration = controller.player.getDuration();
        seekPosition = (duration * progress) / MediaController.PROGRESS_MAX;
        if (controller.elapsedTimeText != null) {
            controller.elapsedTimeText.setText(Utils.stringForTime((int) seekPosition));
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Cleared before the seek so the refresh loops posted below are not held off.
        controller.seeking = false;
        // Without a user drag, seekPosition holds the bar position taken at touch start.
        controller.player.seekTo((int) this.seekPosition);

        controller.addLoadingMsg();
        controller.show(3000);

        // 重播或播放缓存时需继续刷新直到开始播放
        if (controller.replayPending) {
            controller.replayPending = false;
            // 4 is MSG_RESUME_SEEK, whose loop refreshes every 50 ms while the player is not
            // playing; the last branch posts 2, MSG_UPDATE_PROGRESS.
            controller.handler.sendEmptyMessage(4);
        } else if (controller.playCache) {
            controller.playCache = false;
            controller.handler.sendEmptyMessage(4);
        } else {
            controller.handler.sendEmptyMessage(2);
        }
    }
}
