/*
 * Runs a search from a tapped history or hot-word row. The row text fills the search input, is
 * appended to the stored keyword string if not already present, and a new SearchFragmentbehind is
 * switched in.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;

class SearchBeforeItemClickListener implements AdapterView.OnItemClickListener {
    final SearchFragmentbefore fragment;

    SearchBeforeItemClickListener(SearchFragmentbefore fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The buffer starts from the current keyword string, so existing entries are kept and a
        // new one goes at the end.
        fragment.keywordBuffer = new StringBuffer(fragment.keyword);
        String value = parent.getItemAtPosition(position).toString();
        fragment.searchInput.setText(value);
        // Entries end with "-fanwei-". The two checks catch the value in the middle or at the
        // start, so a duplicate "abc" is not stored again.
        if (!fragment.keyword.contains("-fanwei-" + value + "-fanwei-") && !fragment.keyword.startsWith(value + "-fanwei-")) {
            fragment.keywordBuffer.append(value + "-fanwei-");
            fragment.prefs.setString("searchkeyword", fragment.keywordBuffer.toString());
        }
        fragment.behindFragment = new SearchFragmentbehind(fragment.searchInput, fragment.searchHint, fragment.hotAdapter);
        fragment.switchFragment(fragment.behindFragment);
    }
}
