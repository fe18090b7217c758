/*
 * Records whether the last row is visible, and on each scroll-state change while it is, reloads
 * the adapter from the fragment's videoList between showing and hiding the footer.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

class GuessVideoScrollListener implements android.widget.AbsListView.OnScrollListener {

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // Last row visible when first + visible count equals total, e.g. 10 + 5 == 15; an empty
        // list (0 + 0 == 0) counts as bottom too.
        atBottom = i + j == k;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (!atBottom)
            return;
        fragment.showFooter();
        if (fragment.videoList != null && fragment.videoList.size() != 0)
            fragment.adapter.setData(fragment.videoList);
        fragment.hideFooter();
    }

    private boolean atBottom;
    final GuessVideoFragment fragment;

    GuessVideoScrollListener(GuessVideoFragment fragment) {
        this.fragment = fragment;
        atBottom = false;
    }
}
