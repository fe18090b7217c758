/*
 * Keeps the search screen in step with the typed query: the cancel view switches between search
 * and cancel, and every edit shows a fresh SearchFragmentbefore.
 */
package tv.milerio.mobile.activity;

import android.text.Editable;
import android.text.TextWatcher;

import tv.milerio.mobile.R;
import tv.milerio.mobile.fragment.SearchFragmentbefore;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// A non-empty query makes the view run a search, and an empty one makes it close the
		// activity; a new listener object is created on each edit.
		if(s.length()>0){
			activity.cancelView.setText(activity.getString(R.string.search));
			activity.cancelView.setOnClickListener(new SearchCancelClickListener(this));
		}else if(s.length()==0){
			activity.cancelView.setText(activity.getString(R.string.cancel));
			activity.cancelView.setOnClickListener(new SearchCancelFinishListener(this));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.fragmentBefore = new SearchFragmentbefore(activity.searchInput,activity.cancelView,activity.hotAdapter);
		activity.switchFragment(activity.fragmentBefore);
	}
}
