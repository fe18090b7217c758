/*
 * Handles pull-to-refresh on the follow list: it marks the activity as refreshing and queries the
 * first page of follows, or closes the indicator when offline.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.milerio.mobile.utils.Utils;

class MyFollowRefreshListener implements PtrHandler {
    final MyFollowActivity activity;

    MyFollowRefreshListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Set true here and false by the scroll listener before paging, so later code can tell a
        // refresh from a page load.
        activity.isRefresh = true;
        if (Utils.isNetWorkAvailable()) {
            activity.followBizModel.queryFollow(0, 0, 10);
        } else {
            // Offline no query runs that could end the refresh, so the indicator is closed here.
            activity.refreshFrame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }
}
