/*
 * Holds the data of one video as plain mutable properties: URLs, commentary settings, game,
 * download progress, producer and counters. There is no logic beyond getting and setting.
 * Primitive fields start at 0 and references at null until set. fileSize, isWatch and isOutSD are
 * boxed, so they can be null as well as hold a value.
 */
package tv.milerio.mobile.db.dao.common;

/**
 * A row of the OFFLINE_DOWNLOAD table, stored by OfflineDownloadDao: one offline download, keyed on
 * videoId, with its status ordinal, sizes and start time.
 */
public class VideoDetail {

    /**
     * videoId is a primitive long and so always has a value, 0 when not set.
     */
    private long videoId;
    private String videoSnapshotUrl;
    private String videoDescription;
    private String videoHlsUrl;
    private String commentaryVideoHlsUrl;
    private int commentaryPosition;
    private int commentaryType;
    /**
     * gameId is an int here, while GameInfoDao declares its gameId as long.
     */
    private int gameId;
    private String gameName;
    private long uploadTimestamp;
    /**
     * The download status is kept as a bare int. Any int, including one outside the set of
     * statuses in use, is accepted.
     */
    private int downloadStatus;
    /**
     * fileSize is a boxed Long, so "unknown" (null) stays distinct from 0. downloadedSize below is
     * a primitive that starts at 0.
     */
    private Long fileSize;
    private long downloadedSize;
    private long startTimestamp;
    /**
     * isWatch and isOutSD are Boolean and can be null. Code that tests them directly unboxes them
     * and throws NullPointerException on null.
     */
    private Boolean isWatch;
    private Boolean isOutSD;
    private String videoShareUrl;
    /**
     * duration is a float. Whole-number values such as 90 are stored as 90.0f.
     */
    private float duration;
    private int producerId;
    private String producerName;
    private String producerImage;
    private int playCount;
    private int commentCount;
    private int favoriteCount;
    private int pointCount;

    /**
     * Leaves every numeric field 0 and every reference, including the three boxed fields, null,
     * for filling through the setters.
     */
    public VideoDetail() {
    }

    /**
     * All 25 values are positional, and many share a type, so swapping two int arguments such as
     * playCount and commentCount compiles without error and stores them crosswise.
     */
    public VideoDetail(long videoId, String videoSnapshotUrl, String videoDescription, String videoHlsUrl, String commentaryVideoHlsUrl, int commentaryPosition, int commentaryType, int gameId, String gameName, long uploadTimestamp, int downloadStatus, Long fileSize, long downloadedSize, long startTimestamp, Boolean isWatch, Boolean isOutSD, String videoShareUrl, float duration, int producerId, String producerName, String producerImage, int playCount, int commentCount, int favoriteCount, int pointCount) {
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
        this.downloadStatus = downloadStatus;
        this.fileSize = fileSize;
        this.downloadedSize = downloadedSize;
        this.startTimestamp = startTimestamp;
        this.isWatch = isWatch;
        this.isOutSD = isOutSD;
        this.videoShareUrl = videoShareUrl;
        this.duration = duration;
        this.producerId = producerId;
        this.producerName = producerName;
        this.producerImage = producerImage;
        this.playCount = playCount;
        this.commentCount = commentCount;
        this.favoriteCount = favoriteCount;
        this.pointCount = pointCount;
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

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * May return null. Code that unboxes it, for example to compare against downloadedSize, has to
     * check first.
     */
    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Stores the value as given. Nothing here compares it with fileSize or rejects a negative
     * number.
     */
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    /**
     * Returns the boxed value as is, so null means the flag was never set.
     */
    public Boolean getIsWatch() {
        return isWatch;
    }

    public void setIsWatch(Boolean isWatch) {
        this.isWatch = isWatch;
    }

    /**
     * Same as getIsWatch: a null result has to be handled before the value is unboxed.
     */
    public Boolean getIsOutSD() {
        return isOutSD;
    }

    public void setIsOutSD(Boolean isOutSD) {
        this.isOutSD = isOutSD;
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

    public String getProducerImage() {
        return producerImage;
    }

    public void setProducerImage(String producerImage) {
        this.producerImage = producerImage;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * Counters are stored without any range check. A negative or decreasing value is kept exactly
     * as passed.
     */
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

    /**
     * Like the other setters, this replaces the field outright. Nothing is recorded or persisted
     * until the object is written elsewhere.
     */
    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

}
