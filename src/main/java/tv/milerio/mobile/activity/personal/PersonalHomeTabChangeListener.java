/*
 * Switches the personal home page between its video and game fragments by tab id, and records the
 * current tab as video or game.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.VideoGameTabs;

class PersonalHomeTabChangeListener implements VideoGameTabs.VideoGameTabListener {
    final PersonalHomePageActivity activity;

    PersonalHomeTabChangeListener(PersonalHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChange(View tab) {
        int id = tab.getId();
        // Tabs with any other id change neither the fragment nor currentTab.
        if (id == R.id.phptab_videos) {
            activity.switchFragment(activity.videoFragment);
            activity.currentTab = "video";
        } else if (id == R.id.phptab_games) {
            activity.switchFragment(activity.gameFragment);
            activity.currentTab = "game";
        }
    }
}
