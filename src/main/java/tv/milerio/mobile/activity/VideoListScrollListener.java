/*
 * Loads the next page of videos when the user stops scrolling at the bottom of the list. onScroll
 * records whether the last item is visible. When scrolling then goes idle, onScrollStateChanged
 * shows the footer and queries 20 more videos, starting from the count already held.
 */
package tv.milerio.mobile.activity;

import android.widget.AbsListView;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class VideoListScrollListener implements AbsListView.OnScrollListener {
    final VideoListActivity activity;

    VideoListScrollListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.isRefreshing && scrollState == SCROLL_STATE_IDLE) {
            activity.isLatestMode = false;
            activity.showFooter();
            // The header video is not among the adapter's items, so it is put back at index 0 to
            // count it; for example, 10 unpaired videos plus the header give a startIndex of 11.
            List<VideoInfo> list = activity.unpairVideos(activity.videoAdapter.getItemList());
            list.add(0, activity.headerVideo);
            int startIndex = list.size();
            if (Utils.isNetWorkAvailable()) {
                if (activity.listType == VideoListActivity.VideoListType.Hot) {
                    activity.videoBizModel.queryHotVideo(startIndex,
                            20,
                            activity.appSettings.getRefreshTime(CacheManager.hotVideoKey));
                } else {
                    activity.videoBizModel.queryLatestVideo(startIndex,
                            20,
                            activity.appSettings.getRefreshTime(CacheManager.latestVideoKey));
                }
            } else {
                // When offline, the footer is hidden again and no query goes out.
                activity.hideFooter();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // For example, 10 as the first visible item, 5 visible and 15 in total gives true; the
        // flag is recomputed on every scroll callback.
        activity.isRefreshing = (firstVisibleItem + visibleItemCount)
                == totalItemCount;
    }
}
