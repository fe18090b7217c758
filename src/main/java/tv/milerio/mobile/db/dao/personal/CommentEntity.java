/*
 * Holds one stored comment: its text, the posting user's id, name and avatar link, a timestamp,
 * the video it belongs to and a Boolean tag. PersonalDaoSession registers it with myCommentDao.
 * Three constructors fill no fields, only id, or all eight, and each field has a plain getter and
 * setter.
 */
package tv.milerio.mobile.db.dao.personal;

public class CommentEntity {
    /**
     * Boxed Long, so id can be null, unlike the primitive keys of FavoriteEntity or FollowEntity;
     * the no-argument constructor leaves it null.
     */
    private Long id;
    private String commentContent;
    private int userId;
    private String userName;
    private String avatarUrl;
    private long timestamp;
    private int videoId;
    /**
     * Boxed Boolean that stays null unless set, so unboxing getTag() into a boolean on a fresh or
     * one-argument instance throws NullPointerException.
     */
    private Boolean tag;

    public CommentEntity() {
    }

    public CommentEntity(Long id) {
        this.id = id;
    }

    public CommentEntity(Long id, String commentContent, int userId, String userName, String avatarUrl, long timestamp, int videoId, Boolean tag) {
        this.id = id;
        this.commentContent = commentContent;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.timestamp = timestamp;
        this.videoId = videoId;
        this.tag = tag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public Boolean getTag() {
        return tag;
    }

    public void setTag(Boolean tag) {
        this.tag = tag;
    }

}
