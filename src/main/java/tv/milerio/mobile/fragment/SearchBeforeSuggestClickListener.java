/*
 * Starts a search from a tapped suggestion. The text goes into the search input with
 * setTextKeepState, which keeps the input's current state, and a new SearchFragmentbehind is built
 * and switched in. Unlike history taps, nothing is written to the stored keywords.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;

class SearchBeforeSuggestClickListener implements AdapterView.OnItemClickListener {
    final SearchFragmentbefore fragment;

    SearchBeforeSuggestClickListener(SearchFragmentbefore fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String value = parent.getItemAtPosition(position).toString();
        fragment.searchInput.setTextKeepState(value);
        fragment.behindFragment = new SearchFragmentbehind(fragment.searchInput, fragment.searchHint, fragment.hotAdapter);
        fragment.switchFragment(fragment.behindFragment);
    }
}
