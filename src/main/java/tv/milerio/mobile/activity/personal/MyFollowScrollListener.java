/*
 * Loads the next page of followed games when the list comes to rest at its end. onScroll records
 * whether the last row is visible, and onScrollStateChanged acts on that flag once scrolling goes
 * idle. It first takes up to 10 items from the cache, starting at the current count, and falls
 * back to a server query from that count when the cache has none.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.AbsListView;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class MyFollowScrollListener implements AbsListView.OnScrollListener {
    final MyFollowActivity activity;

    MyFollowScrollListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.loadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.isRefresh = false;
            activity.showFooter();
            // Next page comes from the cache first, the server only when the cache has none
            List<GameInfo> cacheList = activity.followCache.getGameInfoList(CacheManager.followGameKey,
                    activity.followAdapter.getCount(), 10);
            if (cacheList != null && cacheList.size() > 0) {
                List<GameInfo> list = activity.followAdapter.getItemList();
                // Appends to the adapter's list, then sets the list back so the adapter sees the
                // grown list.
                list.addAll(cacheList);
                activity.followAdapter.setItemList(list);
                activity.hideFooter();
            } else {
                if (Utils.isNetWorkAvailable()) {
                    activity.followBizModel.queryFollow(0, activity.followAdapter.getCount(), 10);
                } else {
                    activity.hideFooter();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the visible rows reach the last one; for example, first 5 plus 8 visible
        // equals 13 total.
        activity.loadingMore = (firstVisibleItem + visibleItemCount == totalItemCount);
    }
}
