/*
 * Handles taps on the game info button of a CustomHeaderCommentFragment. Every tap logs a
 * MobclickAgent event. The game detail opens through the fragment only when Utils.isCanClick
 * passes for "gamedetailstart" and a network is available.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;

class CustomHeaderGameInfoClickListener implements View.OnClickListener {
    final CustomHeaderCommentFragment fragment;

    CustomHeaderGameInfoClickListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), "gameInfoBtn_Pressed");
        if (Utils.isCanClick("gamedetailstart")) {
            // The game info must have arrived, or nothing opens.
            if (fragment.gameInfo != null && Utils.isNetWorkAvailable()) {
                fragment.openGameDetail();
            }
        }
    }
}
