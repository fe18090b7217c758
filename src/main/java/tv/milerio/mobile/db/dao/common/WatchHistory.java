/*
 * A plain, mutable holder for one video's details: three thumbnail URLs, two HLS stream URLs, game
 * and producer data, four counters, two timestamps, a list type string, a share URL and a
 * duration. Values go in through the all-fields constructor, or through the no-argument
 * constructor followed by setters, and come out through getters. No method reads or checks any
 * field other than its own, so one instance can be loaded, changed and written back without side
 * effects.
 */
package tv.milerio.mobile.db.dao.common;

/**
 * A row of the VIDEO_INFO table, stored by VideoInfoDao. The type column keeps the lists apart:
 * watch history, liked videos and the cached video lists each use their own type string.
 */
public class WatchHistory {

    /**
     * A boxed Long, so unlike every other number in this class it can be null. An object can
     * therefore exist before any id has been given to it.
     */
    private Long id;
    /**
     * A primitive with no null state: an object built with the no-argument constructor reports
     * videoId 0 until setVideoId is called.
     */
    private long videoId;
    private String smallThumbUrl;
    private String middleThumbUrl;
    private String largeThumbUrl;
    private String videoDescription;
    private String videoHlsUrl;
    private String commentaryVideoHlsUrl;
    /**
     * Neither commentary field is range-checked here. Whatever int is set is returned unchanged.
     */
    private int commentaryPosition;
    private int commentaryType;
    private int gameId;
    private String gameName;
    /**
     * The two timestamps are independent longs. Nothing here orders them or requires
     * watchTimestamp to be at or after uploadTimestamp.
     */
    private long uploadTimestamp;
    private long watchTimestamp;
    private int producerId;
    private String producerName;
    /**
     * The four counters are plain ints with no lower bound. A negative value set by a caller is
     * kept as given.
     */
    private int playCount;
    private int commentCount;
    private int favoriteCount;
    private int pointCount;
    /**
     * Free-form and never checked by this class. A row lands in a list only if callers set exactly
     * that list's type string, and null is accepted.
     */
    private String type;
    private String videoShareUrl;
    /**
     * A float, so the value keeps about seven significant decimal digits.
     */
    private float duration;

    /**
     * Leaves every reference field null and every numeric field 0, for callers that fill the
     * object through setters.
     */
    public WatchHistory() {
    }

    /**
     * Assigns each of the 23 arguments to the field of the same name, in field order. Several
     * neighbouring parameters share a type (the three thumbnail URLs, the two timestamps, the four
     * counters), so swapping two of them compiles without complaint and silently stores the values
     * in the wrong fields.
     */
    public WatchHistory(Long id, long videoId, String smallThumbUrl, String middleThumbUrl, String largeThumbUrl, String videoDescription, String videoHlsUrl, String commentaryVideoHlsUrl, int commentaryPosition, int commentaryType, int gameId, String gameName, long uploadTimestamp, long watchTimestamp, int producerId, String producerName, int playCount, int commentCount, int favoriteCount, int pointCount, String type, String videoShareUrl, float duration) {
        this.id = id;
        this.videoId = videoId;
        this.smallThumbUrl = smallThumbUrl;
        this.middleThumbUrl = middleThumbUrl;
        this.largeThumbUrl = largeThumbUrl;
        this.videoDescription = videoDescription;
        this.videoHlsUrl = videoHlsUrl;
        this.commentaryVideoHlsUrl = commentaryVideoHlsUrl;
        this.commentaryPosition = commentaryPosition;
        this.commentaryType = commentaryType;
        this.gameId = gameId;
        this.gameName = gameName;
        this.uploadTimestamp = uploadTimestamp;
        this.watchTimestamp = watchTimestamp;
        this.producerId = producerId;
        this.producerName = producerName;
        this.playCount = playCount;
        this.commentCount = commentCount;
        this.favoriteCount = favoriteCount;
        this.pointCount = pointCount;
        this.type = type;
        this.videoShareUrl = videoShareUrl;
        this.duration = duration;
    }

    public Long getId() {
        return id;
    }

    /**
     * Accepts null, which clears the id again.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getSmallThumbUrl() {
        return smallThumbUrl;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public String getMiddleThumbUrl() {
        return middleThumbUrl;
    }

    public void setMiddleThumbUrl(String middleThumbUrl) {
        this.middleThumbUrl = middleThumbUrl;
    }

    public String getLargeThumbUrl() {
        return largeThumbUrl;
    }

    public void setLargeThumbUrl(String largeThumbUrl) {
        this.largeThumbUrl = largeThumbUrl;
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

    public long getWatchTimestamp() {
        return watchTimestamp;
    }

    public void setWatchTimestamp(long watchTimestamp) {
        this.watchTimestamp = watchTimestamp;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
