/*
 * Loads more game results into SearchGameFragment when the list goes idle with its last row
 * visible. onScroll keeps isLoadingMore current. onScrollStateChanged then clears isRefresh and
 * asks bizModel.queryGame for 20 more rows for the same keyword.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import tv.milerio.mobile.utils.Utils;

/**
 * Scroller listener for list
 *
 */
class SearchGameScrollListener implements AbsListView.OnScrollListener {
    final SearchGameFragment fragment;

    SearchGameScrollListener(SearchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.isLoadingMore = (totalItemCount == firstVisibleItem + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.isLoadingMore && SCROLL_STATE_IDLE == scrollState) {
            fragment.isRefresh = false;
            if (Utils.isNetWorkAvailable()) {
                // The offset is the list view's own item count, so with 40 rows shown the request
                // starts at 40.
                fragment.bizModel.queryGame(fragment.keyword, view.getCount(), 20);
            } else {
                // Offline, showNoData is called instead of a query.
                fragment.showNoData();
            }
        }
    }
}
