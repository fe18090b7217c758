/*
 * Runs MediaController's timed work on the Looper of the thread that creates it: hiding the bar,
 * refreshing progress, the loading stall check, and a short refresh loop after a seek while
 * paused.
 */
package tv.milerio.mobile.player;

import android.os.Handler;
import android.os.Message;

class MediaControllerHandler extends Handler {
    final MediaController controller;

    MediaControllerHandler(MediaController c) {
        controller = c;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MediaController.MSG_HIDE: // 隐藏控制条
                controller.hide();
                break;
            case MediaController.MSG_UPDATE_PROGRESS: // 刷新进度
                controller.updateProgress();
                // Reschedules itself every 100 ms (500 / 5), but only while not seeking, shown and
                // playing. Otherwise the chain ends until show or SeekBarListener posts it again.
                if (!controller.seeking && controller.showing
                        && controller.player != null
                        && controller.player.isPlaying()) {
                    msg = obtainMessage(MediaController.MSG_UPDATE_PROGRESS);
                    this.sendMessageDelayed(msg, MediaController.UPDATE_INTERVAL / 5);
                }
                break;

            case MediaController.MSG_LOADING: // 缓冲加载检查
                // 判断是否继续检查是否需要显示缓冲
                if (controller.loading) {
                    // 检查播放状态以显示缓冲
                    controller.checkPlaybackStall();
                    // Repeats every second while loading is true; removeLoadingMsg clears the flag
                    // and the pending message.
                    msg = obtainMessage(MediaController.MSG_LOADING);
                    this.sendMessageDelayed(msg, 1000);
                }
                break;
            case MediaController.MSG_RESUME_SEEK: // 拖动结束后继续刷新
                // Stops once the player is cleared. Polls every 50 ms (500 / 10) while paused after
                // a seek. Once playback starts, the regular progress loop takes over.
                if (!controller.seeking && controller.showing && controller.player != null
                        && !controller.player.isPlaying()) {
                    // The refresh and the next check share the 50 ms delay, so the bar follows the
                    // new position while the player is not playing.
                    msg = obtainMessage(MediaController.MSG_UPDATE_PROGRESS);
                    this.sendMessageDelayed(msg, MediaController.UPDATE_INTERVAL / 10);
                    msg = obtainMessage(MediaController.MSG_RESUME_SEEK);
                    this.sendMessageDelayed(msg, MediaController.UPDATE_INTERVAL / 10);
                }
                break;
            default:
                break;
        }
    }
}
