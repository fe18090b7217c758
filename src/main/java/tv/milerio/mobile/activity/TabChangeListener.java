/*
 * Switches MainActivity's visible fragment when a home tab is chosen. It maps the tab view's id
 * (discovery, game, rank or personal) to the matching fragment field and passes that fragment to
 * showFragment. Any other id is ignored.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.HomeTabs;

class TabChangeListener implements HomeTabs.HomeTabListener {
    final MainActivity activity;

    TabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChange(View currentSelectedTab) {
        int id = currentSelectedTab.getId();
        if (id == R.id.discovery) {
            activity.showFragment(activity.discoveryFragment);
        } else if (id == R.id.game) {
            activity.showFragment(activity.gameFragment);
        } else if (id == R.id.rank) {
            activity.showFragment(activity.rankFragment);
        } else if (id == R.id.personal) {
            activity.showFragment(activity.personalFragment);
        }
    }
}
