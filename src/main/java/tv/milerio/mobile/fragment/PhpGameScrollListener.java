/*
 * Pages more followed games into a PhpGameFragment. onScroll records in loadingMore whether the
 * last row is visible. When the list then goes idle with that flag set, onScrollStateChanged
 * clears firstLoad, shows loading and asks bizModel.queryFollow for 10 more rows.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import tv.milerio.mobile.utils.Utils;

class PhpGameScrollListener implements AbsListView.OnScrollListener {
    final PhpGameFragment fragment;

    PhpGameScrollListener(PhpGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.loadingMore && SCROLL_STATE_IDLE == scrollState) {
            fragment.firstLoad = false;
            fragment.showLoading();
            if (Utils.isNetWorkAvailable()) {
                // The offset is the adapter's current count, so with 30 rows shown it asks for 10
                // rows starting at 30.
                fragment.bizModel.queryFollow(fragment.userInfo.userId, fragment.gameAdapter.getCount(), 10);
            } else {
                // Offline, the loading indicator shown just above is hidden again and no query is
                // made.
                fragment.hideLoading();
            }
        }

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.loadingMore = (firstVisibleItem + visibleItemCount == totalItemCount);
    }
}
