/*
 * Turns JSON text into model objects. parseUserInfo fills a UserInfo from a user_info object and a
 * statistic object, and parseMessageInfo fills a MessageInfo whose fields depend on its
 * message_type. The two methods share no state and handle failures differently: parseUserInfo
 * throws JSONException to its caller, while parseMessageInfo prints the exception and returns
 * whatever it had filled so far.
 */
package tv.milerio.mobile.utils;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.bizmodel.model.MessageInfo;

public final class MessageInfoParser {
	private static final String USER_INFO = "user_info";
	private static final String USERID = "userid";
	private static final String NICKNAME = "nickname";
	private static final String EMAIL = "email";
	private static final String ACTIVATED = "activated";
	private static final String GENDER = "gender";
	private static final String AVATAR_URL = "avatar_url";
	private static final String AVATAR_LARGE_URL = "avatar_large_url";
	private static final String NICKNAME_LAST_UPDATE_TIME = "nickname_lastutime";
	
	private static final String STATISTIC = "statistic";
	private static final String VIDEO_UPLOAD_COUNT = "video_upload_count";
	private static final String VIDEO_FAVORITE_COUNT = "video_favorite_count";
	private static final String GAME_FOLLOW_COUNT = "game_follow_count";
	
	/**
	 * Required keys are read with get..., which throws when the key is missing, so input without
	 * userid, nickname or any of the three counts fails. The opt... fields fall back to an empty
	 * string or 0.
	 */
	public static UserInfo parseUserInfo(String json) throws JSONException{
		UserInfo userInfo = new UserInfo();
		JSONObject jsonObj = new JSONObject(json);
		
		JSONObject userJsonObj = jsonObj.getJSONObject(USER_INFO);
		userInfo.userId = userJsonObj.getInt(USERID);
		userInfo.nickName = userJsonObj.getString(NICKNAME);
		userInfo.email = userJsonObj.optString(EMAIL);
		userInfo.actived = userJsonObj.optInt(ACTIVATED);
		userInfo.gender = userJsonObj.optInt(GENDER);
		userInfo.avatarUrl = userJsonObj.optString(AVATAR_URL);
		userInfo.avatarUrlLarger = userJsonObj.optString(AVATAR_LARGE_URL);
		userInfo.nickname_lastUpdateTime = userJsonObj.optInt(NICKNAME_LAST_UPDATE_TIME);
		
		// statistic is a sibling of user_info at the top level, not nested inside it.
		JSONObject statisticJsonObj = jsonObj.getJSONObject(STATISTIC);
		userInfo.uploadCount = statisticJsonObj.getInt(VIDEO_UPLOAD_COUNT);
		userInfo.favoriteCount = statisticJsonObj.getInt(VIDEO_FAVORITE_COUNT);
		userInfo.followCount = statisticJsonObj.getInt(GAME_FOLLOW_COUNT);
		
		return userInfo;
	}
	
	/**
	 * Fields set before a failing get... stay set, so a malformed message can come back partly
	 * filled. Text that cannot be parsed, or a missing message_type, leaves only what the
	 * MessageInfo constructor set.
	 */
	public static MessageInfo parseMessageInfo(String json){
		MessageInfo messageInfo = new MessageInfo();
		try {
			JSONObject jsonObj = new JSONObject(json);
			String messageTypeStr = jsonObj.getString("message_type");
			
			// Each constant's toString() is compared with equals, so the match is case-sensitive.
			// A type that matches none of the four branches leaves every field untouched,
			// message_type included.
			if(messageTypeStr.equals(MessageInfo.MessageType.comment.toString())){
				messageInfo.message_type = MessageInfo.MessageType.comment;
				messageInfo.from_userid = jsonObj.getInt("from_userid");
				messageInfo.from_nickname = jsonObj.getString("from_nickname");
				messageInfo.from_user_avatar_url = jsonObj.getString("from_user_avatar_url");
				messageInfo.to_userid = jsonObj.getInt("to_userid");
				messageInfo.to_nickname = jsonObj.getString("to_nickname");
				messageInfo.gamevideo_thumb_url = jsonObj.getString("gamevideo_thumb_url");
				messageInfo.videoid = jsonObj.getInt("videoid");
				messageInfo.comment = jsonObj.getString("comment");
				messageInfo.timestamp = jsonObj.getLong("timestamp");
			}else if(messageTypeStr.equals(MessageInfo.MessageType.like.toString())){
				messageInfo.message_type = MessageInfo.MessageType.like;
				messageInfo.from_userid = jsonObj.getInt("from_userid");
				messageInfo.from_nickname = jsonObj.getString("from_nickname");
				messageInfo.from_user_avatar_url = jsonObj.getString("from_user_avatar_url");
				messageInfo.to_userid = jsonObj.getInt("to_userid");
				messageInfo.to_nickname = jsonObj.getString("to_nickname");
				messageInfo.gamevideo_thumb_url = jsonObj.getString("gamevideo_thumb_url");
				messageInfo.videoid = jsonObj.getInt("videoid");
				messageInfo.timestamp = jsonObj.getLong("timestamp");
			}else if(messageTypeStr.equals(MessageInfo.MessageType.recommendation.toString())){
				messageInfo.message_type = MessageInfo.MessageType.recommendation;
				messageInfo.timestamp = jsonObj.getLong("timestamp");
				messageInfo.message = jsonObj.getString("message");
				messageInfo.activity_url = jsonObj.getString("activity_url");
			}else if(messageTypeStr.equals(MessageInfo.MessageType.toplist.toString())){
				messageInfo.message_type = MessageInfo.MessageType.toplist;
				messageInfo.to_userid = jsonObj.getInt("to_userid");
				messageInfo.gamevideo_thumb_url = jsonObj.getString("gamevideo_thumb_url");
				messageInfo.videoid = jsonObj.getInt("videoid");
				messageInfo.timestamp = jsonObj.getLong("timestamp");
				messageInfo.message = jsonObj.getString("message");
			}
		} catch (JSONException e) {
			// The exception is only printed, so a failed parse still returns an object.
			e.printStackTrace();
		}
		
		
		return messageInfo;
	}

}
