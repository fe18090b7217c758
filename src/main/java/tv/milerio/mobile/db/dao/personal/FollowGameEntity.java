/*
 * Holds only a followed game's long id for followGameDao, whereas FollowEntity also carries name,
 * logos and counts.
 */
package tv.milerio.mobile.db.dao.personal;

public class FollowGameEntity {

    private long gameId;

    public FollowGameEntity() {
    }

    public FollowGameEntity(long gameId) {
        this.gameId = gameId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

}
