/*
 * Links the pull-to-refresh frame to the fragment: a pull is allowed only when the list can be
 * pulled down, and starting one sets isRefresh before calling requestVideos.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class HotestVideoPtrHandler implements PtrHandler {

    final GamedetailVideoHotestFragment fragment;

    HotestVideoPtrHandler(GamedetailVideoHotestFragment fragment) {
        this.fragment = fragment;
    }

    public boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1) {
        // The content view is cast to ListView, so this handler fits only a frame whose content is
        // a ListView.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrframelayout, (ListView) view, view1);
    }

    public void onRefreshBegin(PtrFrameLayout ptrframelayout) {
        fragment.isRefresh = true;
        fragment.requestVideos();
    }

}
