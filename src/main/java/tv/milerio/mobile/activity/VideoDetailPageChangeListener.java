/*
 * Moves the tab indicator to match the page the ViewPager selects.
 */
package tv.milerio.mobile.activity;

import android.support.v4.view.ViewPager;

class VideoDetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final VideoDetailActivity activity;

	VideoDetailPageChangeListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pagePosition) {
		// Page 0 maps to the comment tab and any other index to the guess tab; the scroll
		// callbacks are left empty.
		if (pagePosition == 0)
			activity.tabSwitcher.updateIndicator(activity.tabSwitcher.commentText);
		else
			activity.tabSwitcher.updateIndicator(activity.tabSwitcher.guessText);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
