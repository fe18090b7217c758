/*
 * Stores the games the user follows in the per-user database, adding a follow time to each row.
 * Saves copy GameInfo fields into FollowEntity. Queries return games with the most recent follow
 * first and with isFollow set. Lookups and deletes use the game id as the primary key. A non-empty
 * list passed to save replaces all stored follows.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.FollowEntity;
import tv.milerio.mobile.db.dao.personal.MyFollowDao;

public class MyFollowService {

    /**
     * Set by each constructor from the database of the user it was built for.
     */
    private MyFollowDao myFollowDao = null;

    public MyFollowService(Context context, String userName) {
        myFollowDao = PersonalDatabaseManager.getInstance(context, userName).getSession().getMyFollowDao();
    }

    public void save(GameInfo gameInfo) {
        FollowEntity entity = toFollowEntity(gameInfo);
        if (entity != null) {
            // insertOrReplace means that saving an already followed game refreshes its data and
            // its follow time.
            myFollowDao.insertOrReplace(entity);
        }
    }

    public void save(List<GameInfo> gameInfos) {
        if (gameInfos != null && gameInfos.size() > 0) {
            // Cleared only for a non-empty list; a null or empty list keeps the current follows.
            myFollowDao.deleteAll();
            for (GameInfo l : gameInfos) {
                save(l);
            }
        }
    }

    public void deleteAll() {
        myFollowDao.deleteAll();
    }

    public List<GameInfo> queryAllGameInfos() {
        // Sorted by followTimestamp in descending order, so the most recently followed game comes
        // first. Returns null when nothing is followed.
        return toGameInfos(myFollowDao.queryBuilder().orderDesc(MyFollowDao.Properties.followTimestamp).build().list());
    }

    public boolean isFollow(Long gameId) {
        // Loads by the boxed id as the primary key and returns true when a row exists.
        return myFollowDao.load(gameId) == null ? false : true;
    }

    public void deleteGameInfo(GameInfo gameInfo) {
        if (gameInfo != null) {
            // Converts the int id to a long key through its decimal text; for example, 42 becomes
            // "42" and then 42L.
            myFollowDao.deleteByKey(Long.parseLong("" + gameInfo.gameId));
        }
    }

    public void deleteGameInfos(List<GameInfo> gameInfos) {
        if (gameInfos != null && gameInfos.size() > 0) {
            for (GameInfo gameInfo : gameInfos) {
                deleteGameInfo(gameInfo);
            }
        }

    }


    // 将数据库数据转换成所需类型
    private List<GameInfo> toGameInfos(List<FollowEntity> followEntities) {
        List<GameInfo> gameInfos = null;
        if (followEntities != null && followEntities.size() > 0) {
            gameInfos = new ArrayList<GameInfo>();
            for (FollowEntity followEntity : followEntities) {
                gameInfos.add(toGameInfo(followEntity));
            }
        }
        return gameInfos;
    }

    private GameInfo toGameInfo(FollowEntity followEntity) {
        GameInfo gameInfo = null;
        if (followEntity != null) {
            gameInfo = new GameInfo();
            gameInfo.gameId = Integer.parseInt("" + followEntity.getGameId());
            gameInfo.gameName = followEntity.getGameName();
            gameInfo.gameLogoUrlSmall = followEntity.getLogoUrlSmall();
            gameInfo.gameLogoUrl = followEntity.getLogoUrl();
            gameInfo.gameLogoUrlBig = followEntity.getLogoUrlLarge();
            gameInfo.gameType = followEntity.getGameType();
            gameInfo.videoCount = followEntity.getVideoCount();
            // Every row here comes from the follow table, so the flag is set to true without
            // reading a stored column.
            gameInfo.isFollow = true;
            gameInfo.followCount = followEntity.getFollowCount();
            gameInfo.description = followEntity.getDescription();
        }
        return gameInfo;
    }

    // 将对象转换成数据库数据类型
    private FollowEntity toFollowEntity(GameInfo gameInfo) {
        FollowEntity followEntity = null;
        if (gameInfo != null) {
            followEntity = new FollowEntity();
            followEntity.setGameId(gameInfo.gameId);
            followEntity.setGameName(gameInfo.gameName);
            followEntity.setLogoUrlSmall(gameInfo.gameLogoUrlSmall);
            followEntity.setLogoUrl(gameInfo.gameLogoUrl);
            followEntity.setLogoUrlLarge(gameInfo.gameLogoUrlBig);
            followEntity.setGameType(gameInfo.gameType);
            followEntity.setVideoCount(gameInfo.videoCount);
            followEntity.setFollowCount(gameInfo.followCount);
            followEntity.setDescription(gameInfo.description);
            // Stamped at save time rather than taken from the model. When a list is saved, items
            // get timestamps in list order, so the query shows the last item first whenever the
            // times differ.
            followEntity.setFollowTimestamp(new Date().getTime());
        }
        return followEntity;
    }

}
