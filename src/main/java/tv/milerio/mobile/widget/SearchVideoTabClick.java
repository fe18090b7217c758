/*
 * Click handler for the video tab of SearchTabs: notifies its listener if set, then selects the
 * video indicator and label.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class SearchVideoTabClick implements View.OnClickListener {
	final SearchTabs tabs;

	SearchVideoTabClick(SearchTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		if (tabs.listener != null) {
			tabs.listener.onTabChange(v);
		}
		tabs.selectTab(tabs.videoIndicator, tabs.videoText);
	}
}
