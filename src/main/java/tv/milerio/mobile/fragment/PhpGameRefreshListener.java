/*
 * Drives pull-to-refresh for the PhpGameFragment list. Starting a refresh sets firstLoad and then
 * re-requests the follow list; PhpGameScrollListener clears that flag when it pages.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PhpGameRefreshListener implements PtrHandler {
    final PhpGameFragment fragment;

    PhpGameRefreshListener(PhpGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.firstLoad = true;
        fragment.requestFollowList();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
        // A pull is allowed only when the ListView content can be pulled down, as
        // PtrDefaultHandler decides; the content must be a ListView or the cast fails.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }
}
