/*
 * Pages further entries into RankFragment's ranking list when scrolling stops at its end. onScroll
 * stores in pendingRefresh whether the last row is visible. onScrollStateChanged acts on that flag
 * once the list is idle, requesting 20 more rows of the day or week ranking that initialLoad
 * selects.
 */
package tv.milerio.mobile.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

import tv.milerio.mobile.R;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.utils.Utils;

class RankScrollListener implements AbsListView.OnScrollListener {
    final RankFragment fragment;

    RankScrollListener(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (fragment.pendingRefresh && SCROLL_STATE_IDLE == scrollState) {
            // The list is capped at 160 rows, eight pages of 20. At 160 or more rows a
            // no-more-content toast is shown and no request is sent.
            if (fragment.rankAdapter.getCount() >= 160) {
                Toast.makeText(fragment.getActivity(), R.string.no_more_content,
                        Toast.LENGTH_SHORT).show();
            } else {
                // firstPage false marks this as a follow-on page; the refresh and tab listeners
                // set it back to true.
                fragment.firstPage = false;
                fragment.showLoading();
                if (Utils.isNetWorkAvailable()) {
                    if (fragment.initialLoad) {
                        // The offset is the adapter count, so with 40 rows loaded it asks for 20
                        // rows starting at 40. The first arguments 1 and 7 match those used in the
                        // refresh listener.
                        fragment.bizModel.queryDayRank(1, fragment.rankAdapter.getCount(), 20, fragment.refreshTimeStore.getRefreshTime(CacheManager.dayRankVideoKey));
                    } else {
                        fragment.bizModel.queryWeekRank(7, fragment.rankAdapter.getCount(), 20, fragment.refreshTimeStore.getRefreshTime(CacheManager.weekRankVideoKey));
                    }
                } else {
                    // Offline, the loading indicator shown above is hidden again.
                    fragment.hideLoading();
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.pendingRefresh = (firstVisibleItem + visibleItemCount == totalItemCount);
    }
}
