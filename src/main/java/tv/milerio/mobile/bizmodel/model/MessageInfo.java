/*
 * Holds one notification message, tagged by a MessageType. It records the sender and receiver ids
 * and names, a video reference, comment text, a timestamp, a read flag and a like count. It is
 * Serializable, and equals and hashCode cover the same fifteen data fields so that they stay
 * consistent.
 */
package tv.milerio.mobile.bizmodel.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	
	/**
	 * Set explicitly so the JVM does not derive one from the class layout; changing it makes
	 * stored serialized messages unreadable.
	 */
	private static final long serialVersionUID = -3970023592547992019L;
	public MessageType message_type;
	public int from_userid;
	public String from_nickname;
	public String from_user_avatar_url;
	public int to_userid;
	public String to_nickname;
	public String gamevideo_thumb_url;
	public int videoid;
	public String comment;
	public long timestamp;
	public String message;
	public String activity_url;
	/**
	 * Starts false on each new instance and takes part in equals and hashCode, so marking a
	 * message read makes it unequal to its unread copy.
	 */
	public boolean is_read = false;
	public int like_count;
	public String from_user_avatarid;

	/**
	 * Each constant wraps a string that toString returns, so toplist prints as on_kankan_top_list,
	 * while name() still gives the Java constant name.
	 */
	public static enum MessageType{
		comment("comment"), //评论我的视频
		like("like"), //点赞我的视频
		toplist("on_kankan_top_list"), //我的视频上了排行版
		recommendation("kankan_recommendation"), //推荐了我的视频
		not_login_like("not_login_like");//未登录点赞
		
		private String type;
		MessageType(String type){
			this.type = type;
		}
		@Override
		public String toString() {
			return type;
		}
		/**
		 * Enum constants are single shared instances, so calling this changes what toString
		 * returns for that constant everywhere in the process.
		 */
		public void setType(String type) {
			this.type = type;
		}
		
	}

	@Override
	public int hashCode() {
		final int prim = 31;
		int res = 1;
		res = prim * res + ((activity_url == null) ? 0 : activity_url.hashCode());
		res = prim * res + ((comment == null) ? 0 : comment.hashCode());
		res = prim * res + ((from_nickname == null) ? 0 : from_nickname.hashCode());
		res = prim * res + ((from_user_avatar_url == null) ? 0 : from_user_avatar_url.hashCode());
		res = prim * res + ((from_user_avatarid == null) ? 0 : from_user_avatarid.hashCode());
		res = prim * res + from_userid;
		res = prim * res + ((gamevideo_thumb_url == null) ? 0 : gamevideo_thumb_url.hashCode());
		// Uses 1231 for true and 1237 for false, the same values Boolean.hashCode gives.
		res = prim * res + (is_read ? 1231 : 1237);
		res = prim * res + like_count;
		res = prim * res + ((message == null) ? 0 : message.hashCode());
		// An enum hashes by identity, which can differ between runs, so hash values of this class
		// are good only within one process.
		res = prim * res + ((message_type == null) ? 0 : message_type.hashCode());
		// Folds timestamp from 64 to 32 bits by XOR of its two halves, as Long.hashCode does.
		res = prim * res + (int) (timestamp ^ (timestamp >>> 32));
		res = prim * res + ((to_nickname == null) ? 0 : to_nickname.hashCode());
		res = prim * res + to_userid;
		res = prim * res + videoid;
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
		MessageInfo other = (MessageInfo) obj;
		if (activity_url == null) {
			if (other.activity_url != null) {
				return false;
			}
		} else if (!activity_url.equals(other.activity_url)) {
			return false;
		}
		if (comment == null) {
			if (other.comment != null) {
				return false;
			}
		} else if (!comment.equals(other.comment)) {
			return false;
		}
		if (from_nickname == null) {
			if (other.from_nickname != null) {
				return false;
			}
		} else if (!from_nickname.equals(other.from_nickname)) {
			return false;
		}
		if (from_user_avatar_url == null) {
			if (other.from_user_avatar_url != null) {
				return false;
			}
		} else if (!from_user_avatar_url.equals(other.from_user_avatar_url)) {
			return false;
		}
		if (from_user_avatarid == null) {
			if (other.from_user_avatarid != null) {
				return false;
			}
		} else if (!from_user_avatarid.equals(other.from_user_avatarid)) {
			return false;
		}
		if (from_userid != other.from_userid) {
			return false;
		}
		if (gamevideo_thumb_url == null) {
			if (other.gamevideo_thumb_url != null) {
				return false;
			}
		} else if (!gamevideo_thumb_url.equals(other.gamevideo_thumb_url)) {
			return false;
		}
		if (is_read != other.is_read) {
			return false;
		}
		if (like_count != other.like_count) {
			return false;
		}
		if (message == null) {
			if (other.message != null) {
				return false;
			}
		} else if (!message.equals(other.message)) {
			return false;
		}
		// Enum values are singletons, so a reference comparison is enough here and also treats two
		// nulls as equal.
		if (message_type != other.message_type) {
			return false;
		}
		if (timestamp != other.timestamp) {
			return false;
		}
		if (to_nickname == null) {
			if (other.to_nickname != null) {
				return false;
			}
		} else if (!to_nickname.equals(other.to_nickname)) {
			return false;
		}
		if (to_userid != other.to_userid) {
			return false;
		}
		if (videoid != other.videoid) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "MessageInfo [message_type=" + message_type + ", from_userid=" + from_userid + ", from_nickname="
				+ from_nickname + ", from_user_avatar_url=" + from_user_avatar_url + ", to_userid=" + to_userid
				+ ", to_nickname=" + to_nickname + ", gamevideo_thumb_url=" + gamevideo_thumb_url + ", videoid="
				+ videoid + ", comment=" + comment + ", timestamp=" + timestamp + ", message=" + message
				+ ", activity_url=" + activity_url + ", is_read=" + is_read + ", like_count=" + like_count
				+ ", from_user_avatarid=" + from_user_avatarid + "]";
	}
}
