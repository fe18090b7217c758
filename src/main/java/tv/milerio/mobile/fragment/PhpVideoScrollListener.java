/*
 * Pages more of the user's videos into a PhpVideoFragment. onScroll records in loadingMore whether
 * the last row is visible. When the list then goes idle with that flag set, onScrollStateChanged
 * clears firstLoad, shows loading and asks bizModel.queryMyVideo for 10 more rows.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import tv.milerio.mobile.utils.Utils;

class PhpVideoScrollListener implements AbsListView.OnScrollListener {
    final PhpVideoFragment fragment;

    PhpVideoScrollListener(PhpVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.loadingMore && SCROLL_STATE_IDLE == scrollState) {
            fragment.firstLoad = false;
            fragment.showLoading();
            if (Utils.isNetWorkAvailable()) {
                // The offset is the adapter's current count, so with 20 rows shown it asks for 10
                // rows starting at 20.
                fragment.bizModel.queryMyVideo(fragment.userInfo.userId, fragment.videoAdapter.getCount(), 10);
            } else {
                // Offline, the loading indicator shown just above is hidden again and no query is
                // made.
                fragment.hideLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.loadingMore = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
