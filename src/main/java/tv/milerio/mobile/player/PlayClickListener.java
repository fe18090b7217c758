/*
 * Handles the play/pause button. It replays after completion, retries when the network prompt is
 * up, and otherwise toggles playback. Any handled tap then keeps the bar up for three seconds.
 */
package tv.milerio.mobile.player;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final MediaController controller;

    PlayClickListener(MediaController c) {
        controller = c;
    }

    @Override
    public void onClick(View v) {
        // 没有播放器或提示框显示时不响应
        if (controller.player == null
                || (controller.activity != null && controller.activity
                .promptIsShowing())) {
            return;
        }

        if (controller.completed) {
            // 播放完成后点击重播
            if (controller.activity != null) {
                controller.activity.rePlay();
                controller.updatePausePlay();
            }

            // completed is cleared even when activity is null, so the next icon update no longer
            // shows replay.
            controller.setCompleted(false);
        } else {
            if (!controller.suppressLoading && controller.activity != null
                    && controller.activity.isNetworkNotAvailableShow()) {
                // 网络不可用提示显示时点击重试
                controller.activity.reTry();
                controller.updatePausePlay();
            } else {
                controller.togglePlayPause();
            }
        }
        controller.show(3000);
    }
}
