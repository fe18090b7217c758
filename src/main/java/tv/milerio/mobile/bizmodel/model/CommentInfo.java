/*
 * Holds one comment as fastjson maps it from JSON keys such as commentid and comment_timestamp,
 * and is Serializable so it can be passed or stored in serialized form. equals compares all eight
 * fields and hashCode mixes the same eight, which keeps the two consistent; toString lists them
 * for logging.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    /**
     * Set explicitly so the JVM does not derive one from the class layout; changing it makes forms
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = -2659851479054351916L;
    @JSONField(name="commentid")
    public long commentId;
    @JSONField(name="comment")
    public String commentContent;
    @JSONField(name="userid")
    public int userId;
    @JSONField(name="user_nickname")
    public String userName;
    @JSONField(name="avatar_url")
    public String avatarUrl;
    @JSONField(name="avatar_large_url")
    public String avatarUrlLarger;
    /**
     * Bound from the comment_timestamp key and referenced as timstamp.
     */
    @JSONField(name="comment_timestamp")
    public long timstamp;
    @JSONField(name="videoid")
    public int videoId;

    @Override
    public int hashCode() {
        final int prim = 31;
        int res = 1;
        res = prim * res + ((avatarUrl == null) ? 0 : avatarUrl.hashCode());
        res = prim * res + ((avatarUrlLarger == null) ? 0 : avatarUrlLarger.hashCode());
        res = prim * res + ((commentContent == null) ? 0 : commentContent.hashCode());
        // Folds the 64-bit id into an int by XOR of its high and low halves, so commentId 1 gives
        // 1 ^ 0 = 1, and commentId 4294967296 (high half 1, low half 0) also gives 1.
        res = prim * res + (int) (commentId ^ (commentId >>> 32));
        res = prim * res + (int) (timstamp ^ (timstamp >>> 32));
        res = prim * res + userId;
        res = prim * res + ((userName == null) ? 0 : userName.hashCode());
        res = prim * res + videoId;
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Strings are compared null-safely one by one and primitives with !=, returning false at
        // the first difference.
        CommentInfo other = (CommentInfo) obj;
        if (avatarUrl == null) {
            if (other.avatarUrl != null) {
                return false;
            }
        } else if (!avatarUrl.equals(other.avatarUrl)) {
            return false;
        }
        if (avatarUrlLarger == null) {
            if (other.avatarUrlLarger != null) {
                return false;
            }
        } else if (!avatarUrlLarger.equals(other.avatarUrlLarger)) {
            return false;
        }
        if (commentContent == null) {
            if (other.commentContent != null) {
                return false;
            }
        } else if (!commentContent.equals(other.commentContent)) {
            return false;
        }
        if (commentId != other.commentId) {
            return false;
        }
        if (timstamp != other.timstamp) {
            return false;
        }
        if (userId != other.userId) {
            return false;
        }
        if (userName == null) {
            if (other.userName != null) {
                return false;
            }
        } else if (!userName.equals(other.userName)) {
            return false;
        }
        if (videoId != other.videoId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "CommentInfo [commentId=" + commentId + ", commentContent=" + commentContent + ", userId=" + userId
                + ", userName=" + userName + ", avatarUrl=" + avatarUrl + ", avatarUrlLarger=" + avatarUrlLarger
                + ", timstamp=" + timstamp + ", videoId=" + videoId + "]";
    }
}
