/*
 * Holds one uploaded-video row for myVideoDao: ids, stream and snapshot links, commentary
 * settings, game, upload time, four counters, share link and duration. Its sixteen fields are
 * written only by the constructors and setters and read back by the getters unchanged, with no
 * validation or derived values. Where a field also appears in FavoriteEntity it has the same name
 * and type, so values can be copied between the two without a cast. The one-argument constructor
 * sets only videoId and leaves the rest at 0 or null.
 */
package tv.milerio.mobile.db.dao.personal;

/**
 * A video the user uploaded, stored through myVideoDao. It shares its leading fields with
 * FavoriteEntity, but swaps producer fields for count fields.
 */
public class VideoRecord {

    /**
     * Primitive long, never null; it is 0 after new VideoRecord() until it is set.
     */
    private long videoId;
    private String videoSnapshotUrl;
    private String videoDescription;
    private String videoHlsUrl;
    private String commentaryVideoHlsUrl;
    private int commentaryPosition;
    private int commentaryType;
    /**
     * An int, as in FavoriteEntity; a game id taken from FollowEntity or PointFavorite is a long
     * and must be cast before setGameId accepts it.
     */
    private int gameId;
    private String gameName;
    private long uploadTimestamp;
    /**
     * The four counters are plain ints with no increment methods; each changes only when the full
     * constructor or its setter writes it, and no check stops a negative value.
     */
    private int playCount;
    private int commentCount;
    private int favoriteCount;
    private int pointCount;
    /**
     * Kept apart from videoHlsUrl and the other links; nothing here derives one from another.
     */
    private String videoShareUrl;
    /**
     * A float, so a double argument must be cast; for example, 90.123456789 cast to float keeps
     * only about 90.12346.
     */
    private float duration;

    public VideoRecord() {
    }

    public VideoRecord(long videoId) {
        this.videoId = videoId;
    }

    /**
     * Sixteen arguments in field order; playCount, commentCount, favoriteCount and pointCount are
     * four adjacent ints, so passing them in the wrong order compiles and stores each count under
     * the wrong name.
     */
    public VideoRecord(long videoId, String videoSnapshotUrl, String videoDescription, String videoHlsUrl, String commentaryVideoHlsUrl, int commentaryPosition, int commentaryType, int gameId, String gameName, long uploadTimestamp, int playCount, int commentCount, int favoriteCount, int pointCount, String videoShareUrl, float duration) {
        this.videoId = videoId;
        this.videoSnapshotUrl = videoSnapshotUrl;
        this.videoDescription = videoDescription;
        this.videoHlsUrl = videoHlsUrl;
        this.commentaryVideoHlsUrl = commentaryVideoHlsUrl;
        this.commentaryPosition = commentaryPosition;
        this.commentaryType = commentaryType;
        this.gameId = gameId;
        this.gameName = gameName;
        this.uploadTimestamp = uploadTimestamp;
        this.playCount = playCount;
        this.commentCount = commentCount;
        this.favoriteCount = favoriteCount;
        this.pointCount = pointCount;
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

    public long getUploadTimestamp() {
        return uploadTimestamp;
    }

    public void setUploadTimestamp(long uploadTimestamp) {
        this.uploadTimestamp = uploadTimestamp;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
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
