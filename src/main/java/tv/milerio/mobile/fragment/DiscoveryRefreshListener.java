/*
 * On a pull-to-refresh in discovery, reloads the hot and latest video lists and the banners
 * together, and lets a pull start only when the content is scrolled to its top.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.milerio.mobile.utils.Utils;

class DiscoveryRefreshListener implements PtrHandler {
    final DiscoveryFragment fragment;

    DiscoveryRefreshListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The three loads are fired one after another without waiting on each other; when online
        // the header is left open here.
        this.fragment.loadHotVideos();
        this.fragment.loadLatestVideos();
        this.fragment.requestBanners();
        if (!Utils.isNetWorkAvailable()) {
            // Offline no request is sent and no reply will come, so the header is closed here.
            frame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
