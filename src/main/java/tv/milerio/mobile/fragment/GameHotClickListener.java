/*
 * Opens the game detail screen for a tapped game, from either the hot row or the full list. Both
 * start it for a result with request code 1 but pass different payloads: a GameSimpleInfo for hot
 * games and a GameInfo for the rest, each under its own extra key. A null game or no network means
 * nothing opens.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;

import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameListAdapter2;

/**
 * 点击游戏，进入游戏详情页
 */
class GameHotClickListener implements GameListAdapter2.OnGameClickListener {
    final GameFragment fragment;

    GameHotClickListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHotGameClick(int position, GameSimpleInfo gameSimpleInfo) {
        if (gameSimpleInfo != null && Utils.isNetWorkAvailable()) {
            Intent intent = new Intent(this.fragment.getActivity(), GameDetailActivity.class);
            intent.putExtra("intent_key_gamesimpleinfo", gameSimpleInfo);
            this.fragment.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onAllGameClick(int position, GameInfo info) {
        if (info != null && Utils.isNetWorkAvailable()) {
            Intent intent = new Intent(this.fragment.getActivity(), GameDetailActivity.class);
            intent.putExtra("intent_key_gameinfo", info);
            this.fragment.startActivityForResult(intent, 1);
        }
    }
}
