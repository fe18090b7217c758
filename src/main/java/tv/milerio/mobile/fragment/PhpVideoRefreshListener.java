/*
 * Drives pull-to-refresh for the PhpVideoFragment list. Starting a refresh sets firstLoad and then
 * re-requests the video list; PhpVideoScrollListener clears that flag when it pages.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PhpVideoRefreshListener implements PtrHandler {
    final PhpVideoFragment fragment;

    PhpVideoRefreshListener(PhpVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.firstLoad = true;
        fragment.requestVideoList();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
        // A pull is allowed only when the ListView content can be pulled down, as
        // PtrDefaultHandler decides; the content must be a ListView or the cast fails.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }
}
