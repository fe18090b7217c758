/*
 * Load-more for the latest video list: each scroll stores in hasLoaded whether the last row is
 * visible, and idle state (0) there requests the next page.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import tv.milerio.mobile.utils.Utils;

class NewestVideoScrollListener implements android.widget.AbsListView.OnScrollListener {

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        fragment.hasLoaded = i + j == k;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (fragment.hasLoaded && i == 0) {
            fragment.isRefresh = false;
            fragment.showFooter();
            // Offset is the adapter's current count with page size 10, e.g. 20 rows asks for items
            // from 20; without network the footer is hidden at once.
            if (Utils.isNetWorkAvailable())
                fragment.videoBizModel.queryGameLatestVideoList(fragment.categoryId, fragment.videoAdapter.getCount(), 10);
            else
                fragment.hideFooter();
        }
    }

    final GamedetailVideoNewestFragment fragment;

    NewestVideoScrollListener(GamedetailVideoNewestFragment fragment) {
        this.fragment = fragment;
    }
}
