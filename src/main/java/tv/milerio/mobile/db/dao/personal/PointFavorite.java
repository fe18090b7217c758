/*
 * Links a video id and a game id under a type string, with a nullable Long id. PointFavorite is
 * registered with pointAndFavoriteVideoDao, and its fields pass through the constructors, setters
 * and getters unchanged.
 */
package tv.milerio.mobile.db.dao.personal;

public class PointFavorite {

    /**
     * Boxed Long that is null after the no-argument constructor, unlike the primitive videoId and
     * gameId beside it.
     */
    private Long id;
    private long videoId;
    private long gameId;
    /**
     * A free String; nothing here limits its values.
     */
    private String type;

    public PointFavorite() {
    }

    public PointFavorite(Long id) {
        this.id = id;
    }

    public PointFavorite(Long id, long videoId, long gameId, String type) {
        this.id = id;
        this.videoId = videoId;
        this.gameId = gameId;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
