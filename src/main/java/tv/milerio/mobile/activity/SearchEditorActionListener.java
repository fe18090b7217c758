package tv.milerio.mobile.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import tv.milerio.mobile.fragment.SearchFragmentbehind;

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
			activity.fragmentBehind = new SearchFragmentbehind(activity.searchInput,activity.cancelView,activity.hotAdapter);
			activity.switchFragment(activity.fragmentBehind);
		}
		return false;
	}
}
