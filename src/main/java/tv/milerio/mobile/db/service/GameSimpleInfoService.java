/*
 * Stores a compact list of games (id, name, banner image, sort key) in the common database. save
 * replaces the whole table with a non-empty list. queryAllGames returns the rows ordered by sort
 * key from highest to lowest, converted back to GameSimpleInfo models. The DAO is a static field
 * shared by instances and set by the first constructor call.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.GameSimpleEntity;
import tv.milerio.mobile.db.dao.common.GameSimpleInfoDao;

public class GameSimpleInfoService {

    private static GameSimpleInfoDao gameSimpleInfoDao = null;

    public GameSimpleInfoService(Context context) {
        if (gameSimpleInfoDao == null) {
            gameSimpleInfoDao = CommonDatabaseManager.getInstance(context).getSession().getGameSimpleInfoDao();
        }
    }

    private void saveOne(GameSimpleInfo gameSimpleInfo) {
        if (gameSimpleInfo != null) {
            // The null check above ensures that toGameSimpleEntity receives a non-null model here
            // and so returns a real entity.
            gameSimpleInfoDao.insertOrReplace(toGameSimpleEntity(gameSimpleInfo));
        }
    }

    public void save(List<GameSimpleInfo> gameSimpleInfos) {
        // A null or empty list leaves the stored games as they are. Only a list with items clears
        // the table before inserting.
        if (gameSimpleInfos != null && gameSimpleInfos.size() > 0) {
            clearAll();
            for (GameSimpleInfo l : gameSimpleInfos) {
                saveOne(l);
            }
        }

    }

    private void clearAll() {
        gameSimpleInfoDao.deleteAll();
    }

    public List<GameSimpleInfo> queryAllGames() {
        // Descending order: rows with sort keys 5, 9 and 1 come back as 9, 5, 1.
        return toGameSimpleInfos(gameSimpleInfoDao.queryBuilder().orderDesc(GameSimpleInfoDao.Properties.sortKey).build().list());
    }

    // 将数据库数据转换成所需类型
    private List<GameSimpleInfo> toGameSimpleInfos(List<GameSimpleEntity> gameSimpleEntities) {
        // Created up front, so this returns an empty list rather than null when no rows are found.
        List<GameSimpleInfo> gameSimpleInfos = new ArrayList<GameSimpleInfo>();
        if (gameSimpleEntities != null && gameSimpleEntities.size() > 0) {
            for (GameSimpleEntity gameSimpleEntity : gameSimpleEntities) {
                gameSimpleInfos.add(toGameSimpleInfo(gameSimpleEntity));
            }
        }
        return gameSimpleInfos;
    }

    private GameSimpleInfo toGameSimpleInfo(GameSimpleEntity gameSimpleEntity) {
        GameSimpleInfo gameSimpleInfo = null;
        if (gameSimpleEntity != null) {
            gameSimpleInfo = new GameSimpleInfo();
            // Parses the game id from its decimal text; a value outside the int range throws
            // NumberFormatException.
            gameSimpleInfo.gameId = Integer.parseInt("" + gameSimpleEntity.getGameId());
            gameSimpleInfo.gameName = gameSimpleEntity.getGameName();
            gameSimpleInfo.bannerImageUrl = gameSimpleEntity.getBannerImageUrl();
            gameSimpleInfo.sortKey = gameSimpleEntity.getSortKey();
        }
        return gameSimpleInfo;
    }

    // 将对象转换成数据库数据类型
    private GameSimpleEntity toGameSimpleEntity(GameSimpleInfo gameSimpleInfo) {
        GameSimpleEntity gameSimpleEntity = null;
        if (gameSimpleInfo != null) {
            gameSimpleEntity = new GameSimpleEntity();
            gameSimpleEntity.setGameId(gameSimpleInfo.gameId);
            gameSimpleEntity.setGameName(gameSimpleInfo.gameName);

            gameSimpleEntity.setBannerImageUrl(gameSimpleInfo.bannerImageUrl);

            gameSimpleEntity.setSortKey(gameSimpleInfo.sortKey);

        }
        return gameSimpleEntity;
    }
}
