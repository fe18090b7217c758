/*
 * Infinite scrolling for the collection list. onScroll records whether the last row is visible,
 * and when scrolling then stops there, onScrollStateChanged appends the next ten videos, taken
 * from the local cache first and from the server only when the cache returns none. Nothing loads
 * while the cancel text is showing.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class CollectionScrollListener implements AbsListView.OnScrollListener {
    final MyCollectionActivity activity;

    CollectionScrollListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE, so loading starts once the user stops at the bottom
        // rather than on every scroll frame.
        if (activity.loadingMore && scrollState == 0) {
            if (activity.cancelText.getVisibility() != View.VISIBLE) {
                activity.isRefreshMode = false;
                activity.showFooter();
                // The cache is read from the adapter's current count, e.g. with 20 rows shown it
                // asks for up to ten entries starting at 20.
                List<VideoInfo> cachedVideos = activity.videoInfoCache
                        .getVideoInfoList(CacheManager.favoriteVideoKey,
                                activity.adapter.getCount(), 10);
                if (cachedVideos != null && cachedVideos.size() > 0) {
                    // Appends to the adapter's own list and sets it back; the footer hides at once
                    // because no request is pending.
                    List<VideoInfo> data = activity.adapter.getItemList();
                    data.addAll(cachedVideos);
                    activity.adapter.setItemList(data);
                    activity.hideFooter();
                } else {
                    if (Utils.isNetWorkAvailable()) {
                        activity.favoriteBizModel.queryFavoriteList(
                                activity.adapter.getCount(), 10);
                    } else {
                        activity.hideFooter();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // True exactly when the last visible row is the last item, e.g. first 12 plus visible 8
        // equals total 20; an empty list (0 + 0 == 0) also counts.
        activity.loadingMore = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
