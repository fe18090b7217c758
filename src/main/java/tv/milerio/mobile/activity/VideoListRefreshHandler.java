/*
 * Handles pull-to-refresh on the video list. It queries the first page again for the current list
 * type, or ends the refresh at once when offline.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class VideoListRefreshHandler implements PtrHandler {
    final VideoListActivity activity;

    VideoListRefreshHandler(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The scroll listener sets isLatestMode to false for page loads, so the flag tells which
        // kind of query was sent last.
        activity.isLatestMode = true;
        if (Utils.isNetWorkAvailable()) {
            if (activity.listType == VideoListActivity.VideoListType.Hot) {
                // Offset 0 and 20 items; the last refresh time saved under this list's cache key
                // is sent along with the query.
                activity.videoBizModel.queryHotVideo(0, 20,
                        activity.appSettings.getRefreshTime(CacheManager.hotVideoKey));
            } else {
                activity.videoBizModel.queryLatestVideo(0, 20,
                        activity.appSettings.getRefreshTime(CacheManager.latestVideoKey));

            }
        } else {
            // Without this, the pull header would keep showing its refreshing state with no query
            // to end it.
            activity.refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is allowed only when the library's default check finds the content can be pulled
        // down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
