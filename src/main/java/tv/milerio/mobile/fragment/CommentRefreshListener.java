/*
 * Connects the comment list's pull-to-refresh frame to the fragment, allowing a pull only when the
 * list can scroll no further up and reloading comments when the pull starts.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新Listener
 */
class CommentRefreshListener implements PtrHandler {
    final CustomHeaderCommentFragment fragment;

    CommentRefreshListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The content view is cast to ListView, so this handler only works when the frame wraps a
        // ListView.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        this.fragment.refreshComments();
    }
}
