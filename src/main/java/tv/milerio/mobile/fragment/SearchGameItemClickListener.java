/*
 * Opens GameDetailActivity for a tapped game in SearchGameFragment's results. The adapter's
 * GameInfo at that position is passed as the "intent_key_gameinfo" extra, and the activity is
 * started through the host activity. Without a network the tap is ignored.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

/**
 * Click listener for list item
 *
 */
class SearchGameItemClickListener implements AdapterView.OnItemClickListener {
    final SearchGameFragment fragment;

    SearchGameItemClickListener(SearchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read by position from the fragment's adapter, so the position must be within
        // its count.
        GameInfo gameInfo = (GameInfo) fragment.adapter.getItem(position);
        if (Utils.isNetWorkAvailable()) {
            Intent gameIntent = new Intent(fragment.getActivity(),
                    GameDetailActivity.class);
            gameIntent.putExtra("intent_key_gameinfo", gameInfo);
            fragment.getActivity().startActivity(gameIntent);
        }
    }
}
