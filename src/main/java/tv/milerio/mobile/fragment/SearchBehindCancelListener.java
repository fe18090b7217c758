/*
 * Cancels a search when Utils.isCanClick passes for "canceltv". It empties the search input and
 * shows a freshly built SearchFragmentbefore, passing 0 to showFragment where the result tabs pass
 * 1.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import tv.milerio.mobile.utils.Utils;

class SearchBehindCancelListener implements View.OnClickListener {
    final SearchFragmentbehind fragment;

    SearchBehindCancelListener(SearchFragmentbehind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("canceltv")) {
            fragment.searchInput.setText("");
            fragment.beforeFragment = new SearchFragmentbefore(fragment.searchInput, fragment.cancelButton, fragment.suggestionAdapter);
            fragment.showFragment(fragment.beforeFragment, 0);
        }
    }
}
