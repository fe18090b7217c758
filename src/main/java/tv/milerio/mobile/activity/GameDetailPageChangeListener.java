/*
 * Keeps the game detail tab indicator in step with the pager. Page 0 marks the hot tab, and any
 * other page marks the new tab. GameDetailTabListener drives the pager from the tab side.
 */
package tv.milerio.mobile.activity;

import android.support.v4.view.ViewPager;

class GameDetailPageChangeListener implements
        ViewPager.OnPageChangeListener {
    final GameDetailActivity activity;

    GameDetailPageChangeListener(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {

        if (position == 0) {
            activity.tabButtons.updateIndicator(activity.hotIndicator, activity.tabButtons.hotText);
        } else {
            activity.tabButtons.updateIndicator(activity.newIndicator, activity.tabButtons.newText);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

}
