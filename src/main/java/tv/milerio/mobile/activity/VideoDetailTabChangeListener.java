/*
 * Maps a tab tap to a ViewPager page: the view with id comment_parent selects page 0, and any
 * other tab view selects page 1.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.CommentGuessTabs;

class VideoDetailTabChangeListener implements
		CommentGuessTabs.CommentGuessTabListener {
	final VideoDetailActivity activity;

	VideoDetailTabChangeListener(VideoDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTabChange(View v) {
		if (v.getId() == R.id.comment_parent) {
			activity.viewPager.setCurrentItem(0);
		} else {
			activity.viewPager.setCurrentItem(1);
		}
	}
}
