/*
 * Opens the game detail screen from a discovery list tap, accepting either a GameInfo tag or a
 * VideoInfo tag that is turned into a GameInfo holding the video's game id and name.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class DiscoveryGameClickListener implements View.OnClickListener {
    final DiscoveryFragment.VideoListAdapter adapter;

    DiscoveryGameClickListener(DiscoveryFragment.VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // The list tags the game name with its video; the detail screen takes the game's id.
        if (obj instanceof VideoInfo) {
            GameInfo game = new GameInfo();
            game.gameId = ((VideoInfo) obj).gameId;
            game.gameName = ((VideoInfo) obj).gameName;
            obj = game;
        }
        // isCanClick uses one fixed key, so this debounce is shared by every game button; tags of
        // other types and offline taps open nothing.
        if (Utils.isCanClick("mOnGameClickListener") && (obj instanceof GameInfo)) {
            GameInfo gameInfo = (GameInfo) obj;
            if (Utils.isNetWorkAvailable()) {
                Intent intent = new Intent(v.getContext(), GameDetailActivity.class);
                intent.putExtra("intent_key_gameinfo", gameInfo);
                v.getContext().startActivity(intent);
            }
        }
    }
}
