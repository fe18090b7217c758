/*
 * Starts unfollowing a game from GameListAdapter: records it in the adapter's unfollow list, asks
 * GameModel to unfollow it and stores an UnFollowHandler holding the row's icon, view and
 * position.
 */
package tv.milerio.mobile.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

class FollowClickListener implements View.OnClickListener {
    final GameListAdapter adapter;
    final GameInfo game;
    final GameListAdapter.GameViewHolder holder;
    final int position;
    final View itemView;

    FollowClickListener(GameListAdapter gameListAdapter, GameInfo gameInfo, GameListAdapter.GameViewHolder gameViewHolder, View view, int position) {
        super();
        this.adapter = gameListAdapter;
        this.game = gameInfo;
        this.holder = gameViewHolder;
        this.itemView = view;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Acts only when isCanClick allows the per-game key and the local record says the game is
        // followed; a tap on an unfollowed game does nothing.
        if (Utils.isCanClick("follow" + this.game.gameId) && this.adapter.interactionDb.isFollow(this.game.gameId)) {
                this.adapter.unFollowList.add(this.game);
                List<Integer> gameIds = new ArrayList<Integer>();
                gameIds.add(Integer.valueOf(this.game.gameId));
                this.adapter.gameBizModel.unFollowGames(gameIds);
                // Storing the handler does not run it; its unFollowGame makes the icon, record and
                // row changes when called through getUnFollowGame. Each tap replaces the previous
                // handler.
                this.adapter.unFollowState = this.adapter.new UnFollowHandler(this.holder.followImage, this.adapter.interactionDb, this.game, this.itemView, this.position);
        }
    }
}
