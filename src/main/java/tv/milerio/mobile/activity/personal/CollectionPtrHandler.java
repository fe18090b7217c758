/*
 * Pull-to-refresh handler for the collection list: it requests the first page of favorites from
 * the server, or ends the refresh at once while the cancel text shows or when offline.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.milerio.mobile.utils.Utils;

class CollectionPtrHandler implements PtrHandler {
    final MyCollectionActivity activity;

    CollectionPtrHandler(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // While the cancel text is showing, the pull is ended immediately and nothing is
        // requested.
        if (activity.cancelText.getVisibility() == View.VISIBLE) {
            activity.refreshFrame.refreshComplete();
        } else {
            // Marks the request as a refresh; CollectionScrollListener clears this flag for its
            // load-more requests.
            activity.isRefreshMode = true;
            if (Utils.isNetWorkAvailable()) {
                // Offset 0 with page size 10 asks for the first ten favorites; this branch does
                // not end the refresh in this method.
                activity.favoriteBizModel.queryFavoriteList(0, 10);
            } else {
                activity.refreshFrame.refreshComplete();
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
            View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                (ListView) content, header);
    }
}
