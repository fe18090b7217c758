/*
 * Handles pull-to-refresh on the user's video list. In edit mode refreshes are ignored; otherwise
 * the first page is queried, or the indicator is closed when offline. A pull-down is allowed only
 * when the list content itself can be pulled down.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.milerio.mobile.utils.Utils;

class MyVideoRefreshListener implements PtrHandler {
    final MyVideoActivity activity;

    MyVideoRefreshListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // In edit mode the refresh is ignored: no query, and the indicator is closed at once.
        if (activity.cancelEditButton.getVisibility() == View.VISIBLE) {
            activity.refreshLayout.refreshComplete();
            return;
        }
        // Marks the coming result as a refresh rather than a page append; the scroll listener
        // clears the flag before paging.
        activity.isRefreshMode = true;
        if (Utils.isNetWorkAvailable()) {
            activity.myVideoBizModel.queryMyVideo(0, 0, 10);
        } else {
            activity.refreshLayout.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }
}
