/*
 * One received message: its time, a type string, the sender's id, nickname, avatar link and avatar
 * id, a video thumbnail and id, comment and message text, an activity link, a read flag and a like
 * count. PersonalDaoSession registers it with myMessageDao. Values move through the constructors
 * and setters into the fields and come back through the getters unchanged. The one-argument
 * constructor takes only the timestamp; every other field stays at its default of 0 or null.
 */
package tv.milerio.mobile.db.dao.personal;

public class MyMessage {

    private long timestamp;
    /**
     * A free String that nothing here limits, so code comparing it must match the exact text,
     * including case.
     */
    private String messageType;
    private int fromUserId;
    private String fromUserNickName;
    private String fromUserAvatarUrl;
    private String videoThumbUrl;
    /**
     * An int, whereas VideoRecord and FavoriteEntity store videoId as a long; copying a video id
     * from them into setVideoId needs a narrowing cast.
     */
    private int videoId;
    private String comment;
    private String message;
    private String activityUrl;
    /**
     * Boxed Boolean that is null unless set, so unboxing getIsRead() into a boolean on a fresh
     * instance throws NullPointerException; a null value has to be handled on its own.
     */
    private Boolean isRead;
    private int likeCount;
    /**
     * Kept apart from fromUserAvatarUrl; setting one leaves the other unchanged.
     */
    private String fromUserAvatarId;

    public MyMessage() {
    }

    public MyMessage(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Thirteen arguments in field order; comment, message and activityUrl are adjacent Strings, so
     * passing them in the wrong order compiles and stores each text under another name.
     */
    public MyMessage(long timestamp, String messageType, int fromUserId, String fromUserNickName, String fromUserAvatarUrl, String videoThumbUrl, int videoId, String comment, String message, String activityUrl, Boolean isRead, int likeCount, String fromUserAvatarId) {
        this.timestamp = timestamp;
        this.messageType = messageType;
        this.fromUserId = fromUserId;
        this.fromUserNickName = fromUserNickName;
        this.fromUserAvatarUrl = fromUserAvatarUrl;
        this.videoThumbUrl = videoThumbUrl;
        this.videoId = videoId;
        this.comment = comment;
        this.message = message;
        this.activityUrl = activityUrl;
        this.isRead = isRead;
        this.likeCount = likeCount;
        this.fromUserAvatarId = fromUserAvatarId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public void setFromUserNickName(String fromUserNickName) {
        this.fromUserNickName = fromUserNickName;
    }

    public String getFromUserAvatarUrl() {
        return fromUserAvatarUrl;
    }

    public void setFromUserAvatarUrl(String fromUserAvatarUrl) {
        this.fromUserAvatarUrl = fromUserAvatarUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getFromUserAvatarId() {
        return fromUserAvatarId;
    }

    public void setFromUserAvatarId(String fromUserAvatarId) {
        this.fromUserAvatarId = fromUserAvatarId;
    }

}
