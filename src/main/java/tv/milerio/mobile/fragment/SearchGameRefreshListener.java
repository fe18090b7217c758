/*
 * Pull-to-refresh for SearchGameFragment. A refresh reruns the fragment's search. A pull is
 * allowed only when the ListView content can be pulled down.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class SearchGameRefreshListener implements PtrHandler {
    final SearchGameFragment fragment;

    SearchGameRefreshListener(SearchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The same search() runs when SearchGameSetAdapterTask attaches the adapter.
        fragment.search();
    }
}
