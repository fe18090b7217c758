/*
 * Opens GameDetailActivity for the tapped row of a PhpGameFragment's game list. The adapter's
 * GameInfo at that position is passed under the "intent_key_gameinfo" extra.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

class PhpGameItemClickListener implements AdapterView.OnItemClickListener {
    final PhpGameFragment fragment;

    PhpGameItemClickListener(PhpGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read before the network check, so the cast runs on every tap; with no
        // network, nothing else happens.
        GameInfo gameInfo = (GameInfo) fragment.gameAdapter.getItem(position);
        if (Utils.isNetWorkAvailable()) {
            Intent gameIntent = new Intent(fragment.getActivity(), GameDetailActivity.class);
            gameIntent.putExtra("intent_key_gameinfo", gameInfo);
            fragment.startActivity(gameIntent);
        }
    }
}
