/*
 * Maps a tab tap to a pager page: the game_hot tab goes to page 0, and every other tab goes to
 * page 1. When GameDetailPageChangeListener is set on the pager, the resulting page change then
 * moves the indicator.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.GameTabs;

class GameDetailTabListener implements GameTabs.OnTabChangeListener {
    final GameDetailActivity activity;

    GameDetailTabListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChange(View v) {
        if (v.getId() == R.id.game_hot) {
            activity.viewPager.setCurrentItem(0);
        } else {
            activity.viewPager.setCurrentItem(1);
        }
    }
}
