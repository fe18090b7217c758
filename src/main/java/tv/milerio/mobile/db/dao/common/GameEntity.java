/*
 * Mutable holder for one game row, registered in DaoSession with GameInfoDao; besides its record
 * id it keeps the game id, name, logo URL, type, counts, description, a kind string and an
 * optional category id.
 */
package tv.milerio.mobile.db.dao.common;

/**
 * Entity stored by GameInfoDao.
 */

public class GameEntity {

    /**
     * A boxed Long exposed by getId and setId; it stays null on an entity built with the
     * no-argument constructor and is separate from gameId.
     */
    private Long recordId;
    /**
     * A primitive long, distinct from recordId, so getId and getGameId return different values and
     * must not be swapped.
     */
    private long gameId;
    private String gameName;
    private String logoUrl;
    private int gameType;
    private int videoCount;
    private int followCount;
    private String description;
    private String kind;
    /**
     * An Integer rather than an int, so it can be null where the counts above default to zero.
     */
    private Integer categoryId;

    public GameEntity() {
    }

    /**
     * Fills only the record id; gameId and the counts stay zero, and the strings and categoryId
     * stay null.
     */
    public GameEntity(Long recordId) {
        this.recordId = recordId;
    }

    public GameEntity(Long recordId, long gameId, String gameName, String logoUrl, int gameType, int videoCount,
            int followCount, String description, String kind, Integer categoryId) {
        this.recordId = recordId;
        this.gameId = gameId;
        this.gameName = gameName;
        this.logoUrl = logoUrl;
        this.gameType = gameType;
        this.videoCount = videoCount;
        this.followCount = followCount;
        this.description = description;
        this.kind = kind;
        this.categoryId = categoryId;
    }

    public Long getId() {
        return recordId;
    }

    public void setId(Long recordId) {
        this.recordId = recordId;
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

}
