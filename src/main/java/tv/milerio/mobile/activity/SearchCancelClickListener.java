/*
 * Runs a search on SearchActivity, which it reaches through the text watcher that created it; taps
 * rejected by the "canceltv" throttle are ignored.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.utils.Utils;

class SearchCancelClickListener implements
		View.OnClickListener {
	final SearchTextWatcher textWatcher;

	SearchCancelClickListener(SearchTextWatcher textWatcher) {
		super();
		this.textWatcher = textWatcher;
	}

	public void onClick(View v) {
		if (Utils.isCanClick("canceltv")) {
			textWatcher.activity.performSearch();
		}
	}
}
