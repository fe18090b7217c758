/*
 * Load-more for the hot video list: each scroll stores in the fragment's loaded flag whether the
 * last row is visible, and idle state (0) there requests the next page.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import tv.milerio.mobile.utils.Utils;

class HotestVideoScrollListener implements android.widget.AbsListView.OnScrollListener {

    final GamedetailVideoHotestFragment fragment;

    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        fragment.loaded = i + j == k;
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
        if (fragment.loaded && i == 0) {
            fragment.isRefresh = false;
            fragment.showFooter();
            // Offset is the adapter's current count with page size 10, e.g. 20 rows asks for items
            // from 20; without network the footer is hidden at once.
            if (Utils.isNetWorkAvailable())
                fragment.videoBizModel.queryGameHotVideoList(fragment.categoryId, fragment.videoAdapter.getCount(), 10, 0L);
            else
                fragment.hideFooter();
        }
    }

    HotestVideoScrollListener(GamedetailVideoHotestFragment fragment) {
        this.fragment = fragment;
    }
}
