/*
 * Handles the game info button: every tap is logged as an analytics event first, and only a
 * debounced tap made online, with both video and game info present, opens the game detail.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;

class GameInfoButtonListener implements View.OnClickListener {
    final CustomHeaderCommentFragment fragment;

    GameInfoButtonListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.fragment.getActivity(), "gameInfoBtn_Pressed");
        if (Utils.isCanClick("gamedetailstart") && fragment.videoInfo != null && fragment.gameInfo != null) {
            if (Utils.isNetWorkAvailable()) {
                fragment.openGameDetail();
            }
        }
    }
}
