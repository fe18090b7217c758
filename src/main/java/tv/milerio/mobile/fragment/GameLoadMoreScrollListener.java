/*
 * Loads the next page of games when scrolling stops at the end of the list. onScroll sets the
 * fragment's loaded flag and onScrollStateChanged reads it, serving the page from the per-user
 * game cache when that has items and falling back to a network query otherwise.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

/**
 * 游戏列表滚动到底部加载更多
 */
class GameLoadMoreScrollListener implements AbsListView.OnScrollListener {
    final GameFragment fragment;

    GameLoadMoreScrollListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so loading waits until scrolling has stopped; isRefresh is
        // cleared here, the reverse of the pull-to-refresh listener, which sets it.
        if (this.fragment.loaded && scrollState == 0) {
            this.fragment.isRefresh = false;
            this.fragment.showFooter();
            if (!(this.fragment.adapter.getAllGameList() == null)) {
                // The offset is the count already shown, so with 20 games the cache is asked for
                // up to 10 items starting at 20.
                List<GameInfo> gameList = this.fragment.gameInfoCache.getGameInfoList(this.fragment.categoryId, this.fragment.adapter.getAllGameList().size(), 10);
                if (gameList == null || gameList.size() <= 0) {
                    if (Utils.isNetWorkAvailable()) {
                        this.fragment.gameListBizModel.queryGameList(this.fragment.categoryId, this.fragment.adapter.getAllGameList().size(), 10);
                    } else {
                        this.fragment.hideFooter();
                    }
                } else {
                    // Cached games are appended to the adapter's own list object and that list is
                    // set back, with the no-data flag cleared.
                    List<GameInfo> gameInfos = this.fragment.adapter.getAllGameList();
                    gameInfos.addAll(gameList);
                    this.fragment.adapter.setIsNoData(false);
                    this.fragment.adapter.setAllGameList(gameInfos);
                    this.fragment.hideFooter();
                }
            }
            // The footer is hidden here on every path, including after a network query has just
            // been started or when the adapter has no list.
            this.fragment.hideFooter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 5 plus 6 visible equals 11 total, so the last row shows and
        // loaded becomes true; any other position clears it.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            this.fragment.loaded = true;
        } else {
            this.fragment.loaded = false;
        }
    }
}
