/*
 * Pull-to-refresh for the game list: online it asks for the category's first 20 games from offset
 * 0, and offline it empties the list, marks it as having no data and closes the header at once.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import tv.milerio.mobile.utils.Utils;

/**
 * 游戏列表下拉刷新
 */
class GameRefreshListener implements PtrHandler {
    final GameFragment fragment;

    GameRefreshListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        this.fragment.isRefresh = true;
        if (Utils.isNetWorkAvailable()) {
            this.fragment.gameListBizModel.queryGameList(this.fragment.categoryId, 0, 20);
            return;
        }
        // Offline no request goes out, so the empty list, the no-data flag and state 1 are set
        // directly before the header closes.
        this.fragment.adapter.setIsNoData(true);
        this.fragment.adapter.setState(1);
        this.fragment.adapter.setAllGameList(new ArrayList<>());
        this.fragment.ptrFrame.refreshComplete();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
