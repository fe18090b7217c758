/*
 * Pull-to-refresh for SearchVideoFragment. A refresh reruns the fragment's search. A pull is
 * allowed only when the ListView content can be pulled down.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SearchVideoRefreshListener implements PtrHandler {
    final SearchVideoFragment fragment;

    SearchVideoRefreshListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.search();
        // hideLoading runs right after search() returns, without waiting for any reply.
        fragment.hideLoading();
    }
}
