/*
 * Orders games by todayvideocount, largest first, for GameListAdapter's sort.
 */
package tv.milerio.mobile.widget;

import java.util.Comparator;

import tv.milerio.mobile.bizmodel.model.GameInfo;

class TodayUpdateComparator implements Comparator<GameInfo> {
    final GameListAdapter adapter;

    TodayUpdateComparator(GameListAdapter gameListAdapter) {
        super();
        this.adapter = gameListAdapter;
    }

    @Override
    public int compare(GameInfo first, GameInfo second) {
        // e.g. first 3 and second 8 give 1, so second sorts ahead.
        return second.todayvideocount > first.todayvideocount ? 1 : second.todayvideocount == first.todayvideocount ? 0 : -1;
    }
}
