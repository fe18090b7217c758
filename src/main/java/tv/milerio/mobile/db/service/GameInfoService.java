/*
 * Caches game lists in the common database, tagging each row with a kind string and a category id
 * so that several lists can share one table. Each save overload first deletes the rows matching
 * its kind, or its kind and category, and then inserts the new list. The matching query overload
 * reads those rows back as GameInfo models, or returns null when none match. A save without a
 * category stores -1 as the category id. The DAO is a static field shared by all instances and set
 * by the first constructor call.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.GameEntity;
import tv.milerio.mobile.db.dao.common.GameInfoDao;

public class GameInfoService {

    private static GameInfoDao gameInfoDao = null;

    public GameInfoService(Context context) {
        if (gameInfoDao == null) {
            gameInfoDao = CommonDatabaseManager.getInstance(context).getSession().getGameInfoDao();
        }

    }

    private void saveOne(GameInfo gameInfo, String kind) {
        // -1 marks a row saved without a category. Note that deleteAll(kind) and
        // queryAllGameInfos(kind) filter on kind alone, so they also match rows that carry a real
        // category id.
        GameEntity entity = toGameEntity(gameInfo, kind, -1);
        if (entity != null) {
            gameInfoDao.insertOrReplace(entity);
        }
    }

    private void saveOneInCategory(GameInfo gameInfo, String kind, int categoryId) {
        GameEntity entity = toGameEntity(gameInfo, kind, categoryId);
        if (entity != null) {
            gameInfoDao.insertOrReplace(entity);
        }
    }


    public void save(List<GameInfo> gameInfos, String kind) {
        if (gameInfos == null) {
            return;
        }
        // Holds the list's monitor while deleting and reinserting. Another thread synchronizing on
        // this same list object waits until the save finishes, but saves of different list objects
        // are not serialized against each other.
        synchronized (gameInfos) {
            if (gameInfos != null && gameInfos.size() > 0) {
                // Removes every row of this kind, including rows that the three-argument overload
                // stored under a category id.
                deleteAll(kind);
                for (GameInfo gameInfo : gameInfos) {
                    saveOne(gameInfo, kind);
                }
            }
        }

    }

    public void save(List<GameInfo> gameInfos, String kind, int categoryId) {
        if (gameInfos == null) {
            return;
        }
        synchronized (gameInfos) {
            if (gameInfos != null && gameInfos.size() > 0) {

                // Narrows the delete to this kind and category, so other categories of the same
                // kind stay in place.
                deleteAll(kind, categoryId);

                for (GameInfo gameInfo : gameInfos) {
                    saveOneInCategory(gameInfo, kind, categoryId);
                }
            }
        }

    }

    public void deleteAll(String kind) {
        gameInfoDao.queryBuilder().where(GameInfoDao.Properties.kind.eq(kind)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll(String kind, int categoryId) {
        // Conditions passed together to where are combined with AND.
        gameInfoDao.queryBuilder().where(GameInfoDao.Properties.kind.eq(kind), GameInfoDao.Properties.categoryId.eq(categoryId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public List<GameInfo> queryAllGameInfos(String kind) {
        // Matches on kind only, so rows saved under any category id of this kind are returned as
        // well.
        return toGameInfos(gameInfoDao.queryBuilder().where(GameInfoDao.Properties.kind.eq(kind)).build().list());
    }

    public List<GameInfo> queryAllGameInfos(String kind, int categoryId) {
        return toGameInfos(gameInfoDao.queryBuilder().where(GameInfoDao.Properties.kind.eq(kind), GameInfoDao.Properties.categoryId.eq(categoryId)).build().list());
    }


    // 将数据库数据转换成所需类型
    private List<GameInfo> toGameInfos(List<GameEntity> gameEntities) {
        // Stays null for an empty result, so callers get null rather than an empty list.
        List<GameInfo> gameInfos = null;
        if (gameEntities != null && gameEntities.size() > 0) {
            gameInfos = new ArrayList<GameInfo>();
            for (GameEntity gameEntity : gameEntities) {
                gameInfos.add(toGameInfo(gameEntity));
            }
        }
        return gameInfos;
    }

    private GameInfo toGameInfo(GameEntity gameEntity) {
        GameInfo gameInfo = null;
        if (gameEntity != null) {
            gameInfo = new GameInfo();
            // Converts the stored game id through its decimal text; a value outside the int range
            // throws NumberFormatException.
            gameInfo.gameId = Integer.parseInt("" + gameEntity.getGameId());
            gameInfo.gameName = gameEntity.getGameName();
            gameInfo.gameLogoUrlSmall = gameEntity.getLogoUrl();
            gameInfo.gameType = gameEntity.getGameType();
            gameInfo.videoCount = gameEntity.getVideoCount();
            gameInfo.followCount = gameEntity.getFollowCount();
            gameInfo.description = gameEntity.getDescription();
        }
        return gameInfo;
    }

    // 将对象转换成数据库数据类型
    private GameEntity toGameEntity(GameInfo gameInfo, String kind, int categoryId) {
        GameEntity gameEntity = null;
        if (gameInfo != null) {
            gameEntity = new GameEntity();
            // A null id leaves the primary key to the database.
            gameEntity.setId(null);
            gameEntity.setGameId(gameInfo.gameId);
            gameEntity.setGameName(gameInfo.gameName);
            gameEntity.setLogoUrl(gameInfo.gameLogoUrlSmall);
            gameEntity.setGameType(gameInfo.gameType);
            gameEntity.setVideoCount(gameInfo.videoCount);
            gameEntity.setFollowCount(gameInfo.followCount);
            gameEntity.setDescription(gameInfo.description);
            gameEntity.setKind(kind);
            gameEntity.setCategoryId(categoryId);
        }
        return gameEntity;
    }


}
