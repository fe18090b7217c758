/*
 * A followed game: its id, name, three logo links, type, video count, follow time, follower count
 * and description. PersonalDaoSession registers it with myFollowDao. Values pass through the
 * constructors and setters into the fields and come out through the getters unchanged. The
 * one-argument constructor sets only gameId, so an entity built that way carries 0 counts and null
 * text until its setters run.
 */
package tv.milerio.mobile.db.dao.personal;

public class FollowEntity {

    /**
     * A long, unlike FavoriteEntity's int gameId, so a value read here fits FollowGameEntity and
     * PointFavorite without a cast.
     */
    private long gameId;
    private String gameName;
    private String logoUrl;
    /**
     * Three separate logo links; no getter falls back from one to another, so logoUrlSmall and
     * logoUrlLarge stay null when only logoUrl is set.
     */
    private String logoUrlSmall;
    private String logoUrlLarge;
    private int gameType;
    private int videoCount;
    private long followTimestamp;
    /**
     * A plain int written only by the constructor or setFollowCount; nothing here increments it or
     * checks it against zero.
     */
    private int followCount;
    private String description;

    public FollowEntity() {
    }

    public FollowEntity(long gameId) {
        this.gameId = gameId;
    }

    /**
     * Arguments follow field order; gameType and videoCount are adjacent ints, so swapping them
     * compiles without error and stores each value under the wrong name.
     */
    public FollowEntity(long gameId, String gameName, String logoUrl, String logoUrlSmall, String logoUrlLarge, int gameType, int videoCount, long followTimestamp, int followCount, String description) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.logoUrl = logoUrl;
        this.logoUrlSmall = logoUrlSmall;
        this.logoUrlLarge = logoUrlLarge;
        this.gameType = gameType;
        this.videoCount = videoCount;
        this.followTimestamp = followTimestamp;
        this.followCount = followCount;
        this.description = description;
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

    public String getLogoUrlSmall() {
        return logoUrlSmall;
    }

    public void setLogoUrlSmall(String logoUrlSmall) {
        this.logoUrlSmall = logoUrlSmall;
    }

    public String getLogoUrlLarge() {
        return logoUrlLarge;
    }

    public void setLogoUrlLarge(String logoUrlLarge) {
        this.logoUrlLarge = logoUrlLarge;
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

    public long getFollowTimestamp() {
        return followTimestamp;
    }

    public void setFollowTimestamp(long followTimestamp) {
        this.followTimestamp = followTimestamp;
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

}
