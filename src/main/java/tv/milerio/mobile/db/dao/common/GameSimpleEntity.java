/*
 * Mutable holder for a short game record, registered in DaoSession with GameSimpleInfoDao, holding
 * a name, a banner image URL and a sort key.
 */
package tv.milerio.mobile.db.dao.common;

/**
 * Entity stored by GameSimpleInfoDao.
 */

public class GameSimpleEntity {

    /**
     * A primitive long with no separate record id, unlike the other entities; the one-argument
     * constructor sets only this field and leaves the rest null or zero.
     */
    private long gameId;
    private String gameName;
    private String bannerImageUrl;
    private int sortKey;

    public GameSimpleEntity() {
    }

    public GameSimpleEntity(long gameId) {
        this.gameId = gameId;
    }

    public GameSimpleEntity(long gameId, String gameName, String bannerImageUrl, int sortKey) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.bannerImageUrl = bannerImageUrl;
        this.sortKey = sortKey;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

}
