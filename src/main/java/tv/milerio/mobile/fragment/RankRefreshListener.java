/*
 * Runs pull-to-refresh for RankFragment. It sets firstPage and requests the first 20 entries of
 * whichever ranking initialLoad selects. Each request passes the refresh time stored under that
 * ranking's cache key.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class RankRefreshListener implements PtrHandler {
    final RankFragment fragment;

    RankRefreshListener(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.firstPage = true;

        if(Utils.isNetWorkAvailable()) {
            // initialLoad true picks queryDayRank with 1 as its first argument; false picks
            // queryWeekRank with 7. RankTabClickListener sets this flag.
            if (fragment.initialLoad) {
                fragment.bizModel.queryDayRank(1, 0, 20,  fragment.refreshTimeStore.getRefreshTime(CacheManager.dayRankVideoKey));
            } else {
                fragment.bizModel.queryWeekRank(7, 0, 20,  fragment.refreshTimeStore.getRefreshTime(CacheManager.weekRankVideoKey));
            }
        }else{
            // Offline, no request is made, so the refresh frame is completed here at once.
            fragment.refreshFrame.refreshComplete();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
        // A pull is allowed only when the ListView content can be pulled down, as
        // PtrDefaultHandler decides.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (ListView) content, header);
    }
}
