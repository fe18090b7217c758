/*
 * Clears the stored search history when Utils.isCanClick passes for "clear". It removes the
 * "searchkeyword" preference, refreshes the history view and hides the old-search layout, in that
 * order.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import tv.milerio.mobile.utils.Utils;

class SearchBeforeClearListener implements View.OnClickListener {
    final SearchFragmentbefore fragment;

    SearchBeforeClearListener(SearchFragmentbefore fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("clear")) {
            fragment.prefs.remove("searchkeyword");
            fragment.refreshHistory();
            fragment.searchOldLayout.setVisibility(View.GONE);
        }
    }
}
