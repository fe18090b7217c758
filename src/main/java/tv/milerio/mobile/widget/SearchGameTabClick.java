/*
 * Click handler for the game tab of SearchTabs: notifies its listener if set, then selects the
 * game indicator and label.
 */
package tv.milerio.mobile.widget;

import android.view.View;

class SearchGameTabClick implements View.OnClickListener {
	final SearchTabs tabs;

	SearchGameTabClick(SearchTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		if (tabs.listener != null) {
			tabs.listener.onTabChange(v);
		}
		tabs.selectTab(tabs.gameIndicator, tabs.gameText);
	}
}
