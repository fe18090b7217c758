/*
 * Starts a search when the keyboard's Done action fires in the search box.
 */
package tv.milerio.mobile.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements
		TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE){
			activity.performSearch();
		}
		// Returning false leaves the action unconsumed, so default handling still runs.
		return false;
	}
}
