/*
 * Keeps the set of followed game ids in the per-user database, one row per id, keyed by that id.
 * The DAO is static and is reopened whenever a constructor receives a user name different from the
 * last one. As a result, the most recently built service decides which user's database every
 * instance uses.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.FollowGameDao;
import tv.milerio.mobile.db.dao.personal.FollowGameEntity;

public class FollowGameService {

    private static FollowGameDao followGameDao = null;
    private static String followGameUserName = null;

    public FollowGameService(Context context, String userName) {
        if (followGameDao == null || !TextUtils.equals(followGameUserName, userName)) {
            followGameDao = PersonalDatabaseManager.getInstance(context, userName).getSession().getFollowGameDao();
            followGameUserName = userName;
        }
    }

    public void saveAllFollowGames(List<Integer> gameIds) {
        if (gameIds != null && gameIds.size() > 0) {
            // Clears the table only for a non-empty list, so a null or empty list keeps the
            // current follows.
            followGameDao.deleteAll();
            for (int i : gameIds) {
                followGame(i);
            }
        }

    }

    public void cancelFollow(int gameId) {
        followGameDao.deleteByKey((long) gameId);
    }


    public void followGame(int gameId) {
        FollowGameEntity entity = new FollowGameEntity(gameId);
        followGameDao.insertOrReplace(entity);
    }


    public boolean isFollow(int gameId) {
        // Looks up the game id, widened to long, as the primary key, and returns true when a row
        // exists.
        return followGameDao.load((long) gameId) == null ? false : true;
    }
}
