/*
 * Maps a SearchTabs change to the matching result fragment of SearchFragmentbehind. The video,
 * game and game-player tabs each show their own fragment, with 1 passed to showFragment. Views
 * with any other id are ignored.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.SearchTabs;

class SearchBehindTabChangeListener implements SearchTabs.SearchTabListener {
    final SearchFragmentbehind fragment;

    SearchBehindTabChangeListener(SearchFragmentbehind fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChange(View view) {
        switch (view.getId()) {
            case R.id.searchtab_video:
                fragment.showFragment(fragment.videoFragment, 1);
                break;
            case R.id.searchtab_game:
                fragment.showFragment(fragment.gameFragment, 1);
                break;
            case R.id.searchtab_gameplayer:
                fragment.showFragment(fragment.gamePlayerFragment, 1);
                break;
        }

    }
}
