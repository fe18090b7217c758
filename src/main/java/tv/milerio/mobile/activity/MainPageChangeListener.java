/*
 * Moves the main tab bar's indicator as the pager scrolls, and tells the tab controller which page
 * was chosen once a swipe settles. One tab is a quarter of the screen wide when gameAppStatus is
 * set, and a third otherwise.
 */
package tv.milerio.mobile.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    private int scrollState = 0;
    private int selectedPage = 0;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only selections made while settling update the tab controller; scrollState holds the
        // last value passed to onPageScrollStateChanged.
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
            activity.tabBarController.updateIndicator(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View indicator = activity.tabBarController.getIndicator();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator
                .getLayoutParams();
        if (activity.gameAppStatus) {
            layoutParams.width = activity.screenWidth / 4;
            // Integer division applies before the multiply. The pager's pixel offset is divided by
            // the tab count; for example, with screenWidth 1080 and three tabs the width is 360,
            // and at position 1 with 540 pixels scrolled, leftMargin = 360*1 + 180 = 540.
            layoutParams.leftMargin = activity.screenWidth / 4 * position + positionOffsetPixels / 4;
        } else {
            layoutParams.width = activity.screenWidth / 3;
            layoutParams.leftMargin = activity.screenWidth / 3 * position + positionOffsetPixels / 3;
        }

        indicator.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }
}
