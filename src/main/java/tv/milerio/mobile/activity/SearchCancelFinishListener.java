/*
 * Closes SearchActivity, which it reaches through the owning SearchTextWatcher; it is set on the
 * cancel view while the search input is empty.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class SearchCancelFinishListener implements
		View.OnClickListener {
	final SearchTextWatcher textWatcher;

	SearchCancelFinishListener(SearchTextWatcher textWatcher) {
		super();
		this.textWatcher = textWatcher;
	}

	public void onClick(View v) {
		textWatcher.activity.finish();
	}
}
