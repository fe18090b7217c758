/*
 * Pages in more of the user's videos when the list settles at its end. onScroll stores in
 * loadingFlag whether the last row is visible. When scrolling goes idle with that flag set, the
 * next 10 items are taken from the cache at the adapter's count, or queried from the server if the
 * cache has none. In edit mode, and when offline, the attempt ends without loading anything.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class MyVideoScrollListener implements AbsListView.OnScrollListener {
    final MyVideoActivity activity;

    MyVideoScrollListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.loadingFlag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // No paging while the list is in edit mode
            if (activity.cancelEditButton.getVisibility() == View.VISIBLE) {
                activity.refreshLayout.refreshComplete();
                return;
            }
            // Cleared so the result is appended rather than treated as a refresh.
            activity.isRefreshMode = false;
            activity.showFooter();
            List<VideoInfo> cacheList = activity.videoCache.getVideoInfoList(CacheManager.myVideoKey,
                    activity.videoAdapter.getCount(), 10);
            if (cacheList != null && cacheList.size() > 0) {
                List<VideoInfo> list = activity.videoAdapter.getItemList();
                list.addAll(cacheList);
                activity.videoAdapter.setItemList(list);
                activity.hideFooter();
            } else {
                if (Utils.isNetWorkAvailable()) {
                    activity.myVideoBizModel.queryMyVideo(0, activity.videoAdapter.getCount(), 10);
                } else {
                    // Offline with an empty cache, only the footer is hidden.
                    activity.hideFooter();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.loadingFlag = (firstVisibleItem + visibleItemCount == totalItemCount);
    }
}
