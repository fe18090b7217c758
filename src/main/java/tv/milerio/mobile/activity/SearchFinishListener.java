/*
 * Closes SearchActivity when clicked, with no throttle or state check before finish().
 */
package tv.milerio.mobile.activity;

import android.view.View;

class SearchFinishListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchFinishListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
