/*
 * Opens the game detail screen for the game behind a tapped list view. The view's tag may hold a
 * VideoInfo or a GameInfo; a VideoInfo is first turned into a GameInfo that carries only its game
 * id and name. Tags of any other type do nothing.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class GameItemClickListener implements View.OnClickListener {
    final VideoListActivity.VideoAdapter adapter;

    GameItemClickListener(VideoListActivity.VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A tap dropped by the throttle for this key does nothing.
        if (Utils.isCanClick("mOnGameClickListener")){
            Object object = v.getTag();
            // The list tags the game name with its video; the detail screen takes the game's id.
            if (object instanceof VideoInfo) {
                GameInfo game = new GameInfo();
                game.gameId = ((VideoInfo) object).gameId;
                game.gameName = ((VideoInfo) object).gameName;
                object = game;
            }
            if (object != null && object instanceof GameInfo) {
                GameInfo gameInfo = (GameInfo) object;
                // When offline, the tap is silently ignored.
                if (Utils.isNetWorkAvailable()) {
                    Intent intent = new Intent(v.getContext(), GameDetailActivity.class);
                    // The game is passed to the detail screen under the extra key
                    // "intent_key_gameinfo".
                    intent.putExtra("intent_key_gameinfo", gameInfo);
                    v.getContext().startActivity(intent);
                }
            }
        }

    }
}
