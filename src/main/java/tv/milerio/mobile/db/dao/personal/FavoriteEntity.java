/*
 * A favorited video as stored through myFavoriteDao: its id, snapshot, description, HLS and
 * commentary stream links, commentary position and type, the game and producer it belongs to,
 * upload time, share link and duration. Data goes in through the full constructor or the setters
 * and comes out through the getters unchanged, since no method checks or converts a value. The
 * one-argument constructor fills only videoId, leaving the other numbers at 0 and the Strings null
 * until their setters run.
 */
package tv.milerio.mobile.db.dao.personal;

public class FavoriteEntity {

    /**
     * Primitive long, so it is never null; a new FavoriteEntity() has videoId 0 until it is set.
     */
    private long videoId;
    private String videoSnapshotUrl;
    private String videoDescription;
    private String videoHlsUrl;
    /**
     * Kept apart from videoHlsUrl and not derived from it, so either link may be null on its own.
     */
    private String commentaryVideoHlsUrl;
    /**
     * Stored as given with no range check; it is 0 after either short constructor, as is
     * commentaryType.
     */
    private int commentaryPosition;
    private int commentaryType;
    /**
     * gameId is an int here but a long in FollowEntity, FollowGameEntity and PointFavorite. Copying a
     * value from those types needs a narrowing cast, and ids above Integer.MAX_VALUE would be
     * lost.
     */
    private int gameId;
    private String gameName;
    /**
     * An int, while videoId beside it is a long; a producer id read from a long source needs a
     * cast before setProducerId accepts it.
     */
    private int producerId;
    private String producerName;
    /**
     * Stored as passed, with no unit conversion; it stays 0 until the full constructor or
     * setUploadTimestamp writes it.
     */
    private long uploadTimestamp;
    private String videoShareUrl;
    /**
     * A float, so a caller holding a double must cast it, which keeps only about seven significant
     * digits.
     */
    private float duration;

    public FavoriteEntity() {
    }

    public FavoriteEntity(long videoId) {
        this.videoId = videoId;
    }

    /**
     * Arguments follow field order; commentaryPosition and commentaryType are adjacent ints, so
     * swapping them compiles without error and stores each value under the other's name.
     */
    public FavoriteEntity(long videoId, String videoSnapshotUrl, String videoDescription, String videoHlsUrl, String commentaryVideoHlsUrl, int commentaryPosition, int commentaryType, int gameId, String gameName, int producerId, String producerName, long uploadTimestamp, String videoShareUrl, float duration) {
        this.videoId = videoId;
        this.videoSnapshotUrl = videoSnapshotUrl;
        this.videoDescription = videoDescription;
        this.videoHlsUrl = videoHlsUrl;
        this.commentaryVideoHlsUrl = commentaryVideoHlsUrl;
        this.commentaryPosition = commentaryPosition;
        this.commentaryType = commentaryType;
        this.gameId = gameId;
        this.gameName = gameName;
        this.producerId = producerId;
        this.producerName = producerName;
        this.uploadTimestamp = uploadTimestamp;
        this.videoShareUrl = videoShareUrl;
        this.duration = duration;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoSnapshotUrl() {
        return videoSnapshotUrl;
    }

    public void setVideoSnapshotUrl(String videoSnapshotUrl) {
        this.videoSnapshotUrl = videoSnapshotUrl;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public void setVideoDescription(String videoDescription) {
        this.videoDescription = videoDescription;
    }

    public String getVideoHlsUrl() {
        return videoHlsUrl;
    }

    public void setVideoHlsUrl(String videoHlsUrl) {
        this.videoHlsUrl = videoHlsUrl;
    }

    public String getCommentaryVideoHlsUrl() {
        return commentaryVideoHlsUrl;
    }

    public void setCommentaryVideoHlsUrl(String commentaryVideoHlsUrl) {
        this.commentaryVideoHlsUrl = commentaryVideoHlsUrl;
    }

    public int getCommentaryPosition() {
        return commentaryPosition;
    }

    public void setCommentaryPosition(int commentaryPosition) {
        this.commentaryPosition = commentaryPosition;
    }

    public int getCommentaryType() {
        return commentaryType;
    }

    public void setCommentaryType(int commentaryType) {
        this.commentaryType = commentaryType;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getProducerId() {
        return producerId;
    }

    public void setProducerId(int producerId) {
        this.producerId = producerId;
    }

    public String getProducerName() {
        return producerName;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    public long getUploadTimestamp() {
        return uploadTimestamp;
    }

    public void setUploadTimestamp(long uploadTimestamp) {
        this.uploadTimestamp = uploadTimestamp;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        this.videoShareUrl = videoShareUrl;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
