/*
 * Handles the game list's two actions: one opens the category picker, the other follows or
 * unfollows a game for the signed-in user. followClick stores the button, user and follow database
 * on GameFragment, picks follow or unfollow from the database's current state for that game, and
 * then sets the shared static refreshing flag.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.GameCategoryActivity;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameListAdapter2;

class GameFollowListener implements GameListAdapter2.GameActionListener {
    final GameFragment fragment;

    GameFollowListener(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void checkClick() {
        // The category picker is started for a result with request code 0 and the current category
        // position, sliding in from the bottom.
        Intent intent = new Intent(this.fragment.getActivity(), GameCategoryActivity.class);
        intent.putExtra("Position", this.fragment.categoryPosition);
        this.fragment.startActivityForResult(intent, 0);
        this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void followClick(View button, UserInfo user, GameInfo gameInfo, VideoUserActionService followDb) {
        this.fragment.followButton = button;
        this.fragment.curUser = user;
        this.fragment.followDb = followDb;
        // The per-user game cache is looked up by the user id as a string; with no user the
        // fragment keeps whatever cache it already had.
        if (user != null) {
            this.fragment.gameInfoCache = CacheManager.getInstance().getGameInfoListCache("" + user.userId);
        }
        // The debounce key includes the game id, so quick repeat taps on the same game are dropped
        // while taps on different games are each handled.
        if (Utils.isCanClick("follow" + gameInfo.gameId)) {
            if (user == null) {
                this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
            } else if (followDb.isFollow(gameInfo.gameId)) {
                // unFollowGames takes a list, so the single id is wrapped in one; followingGame is
                // set to the changed game on both the follow and unfollow paths.
                List<Integer> ids = new ArrayList<>();
                ids.add(Integer.valueOf(gameInfo.gameId));
                this.fragment.followingGame = gameInfo;
                this.fragment.gameBizModel.unFollowGames(ids);
            } else {
                this.fragment.gameBizModel.followGame(gameInfo.gameId);
                this.fragment.followingGame = gameInfo;
            }
            // This is also set on the login path, where no follow request was sent.
            GameFragment.refreshing = true;
        }
    }
}
