/*
 * Orders games for the all-games list. With a current user, followed games come before unfollowed
 * ones, and within each group games with more videos come first. With no user, video count alone
 * decides. Entries with the same gameId compare as equal.
 */
package tv.milerio.mobile.widget;

import java.util.Comparator;

import tv.milerio.mobile.bizmodel.model.GameInfo;

class GameSortComparator implements Comparator<GameInfo> {
    
    final GameListAdapter2 owner;

    GameSortComparator(GameListAdapter2 gameListAdapter2) {
        owner = gameListAdapter2;
    }

    @Override
    public int compare(final GameInfo lhs, final GameInfo rhs) {
        if(lhs.gameId == rhs.gameId)    return 0;
        if(owner.curUser != null){
            if(owner.followManager.isFollow(lhs.gameId)){
                return owner.followManager.isFollow(rhs.gameId) ? (rhs.videoCount - lhs.videoCount):-1;
            }else{
                return owner.followManager.isFollow(rhs.gameId) ? 1:(rhs.videoCount - lhs.videoCount);
            }
        }else{
            // Descending by video count: for lhs 10 and rhs 30 the result is 20, which is
            // positive, so lhs sorts after rhs.
            return (rhs.videoCount - lhs.videoCount);
        }
    }
}
