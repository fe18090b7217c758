/*
 * Switches RankFragment between its day and week rankings when either tab is tapped. It sets
 * initialLoad, which the refresh and scroll listeners read to pick their query, and loads the
 * chosen ranking. It then swaps the focus background and white or gray text colors between the two
 * tab labels and scrolls the list to its first row.
 */
package tv.milerio.mobile.fragment;

import android.graphics.Color;
import android.view.View;

import tv.milerio.mobile.R;

class RankTabClickListener implements View.OnClickListener {
    final RankFragment fragment;

    RankTabClickListener(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View csv) {
        // The other ranking's first page replaces the list rather than extending it.
        fragment.firstPage = true;
        // A view with any other id still resets firstPage and the scroll position, but it changes
        // no tab and loads nothing.
        switch (csv.getId()) {
            case R.id.day_rank:
                fragment.initialLoad = true;
                fragment.loadDayRank();
                fragment.dayRankText.setBackgroundColor(fragment.focusBgColor);
                fragment.weekRankText.setBackgroundColor(Color.TRANSPARENT);
                fragment.dayRankText.setTextColor(fragment.whiteColor);
                fragment.weekRankText.setTextColor(fragment.grayColor);
                break;
            case R.id.week_rank:
                fragment.initialLoad = false;
                fragment.loadWeekRank();
                fragment.dayRankText.setBackgroundColor(Color.TRANSPARENT);
                fragment.weekRankText.setBackgroundColor(fragment.focusBgColor);
                fragment.dayRankText.setTextColor(fragment.grayColor);
                fragment.weekRankText.setTextColor(fragment.whiteColor);
                break;
        }
        // This runs after either branch, so the newly loaded ranking is shown from its top row.
        fragment.rankList.setSelection(0);
    }
}
