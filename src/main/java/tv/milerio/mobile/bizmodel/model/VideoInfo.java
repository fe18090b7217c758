/*
 * Describes one video as delivered in JSON: ids, three thumbnail URLs, main and commentary HLS
 * URLs, game and uploader details, counters and timing. fastjson fills each public field from the
 * key named in its @JSONField, so Java names often differ from keys; e.g. title fills
 * videoDescription, views fills playCount and likes fills pointCount. equals and hashCode cover
 * all 23 data fields, so two objects with the same videoId are unequal as soon as any counter or
 * URL differs.
 */
package tv.milerio.mobile.bizmodel.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 视频信息实体类
 */
public class VideoInfo implements Serializable {

	/**
	 * Fixed stream id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 2235015574398732136L;
	
	/**
	 * 视频id
	 */
	@JSONField(name="videoid")
	public int videoId;
	
	/**
	 * 视频小缩略图
	 */
	@JSONField(name="video_thumb_image_small_url")
	public String smallThumb;
	
	/**
	 * 中缩略图
	 */
	@JSONField(name="video_thumb_image_middle_url")
	public String middleThumb;
	
	/**
	 * 大图
	 */
	@JSONField(name="video_thumb_image_large_url")
	public String largeThumb;
	
	/**
	 * 视频描述
	 */
	@JSONField(name="title")
	public String videoDescription;
	
	/**
	 * 视频地址
	 */
	@JSONField(name="video_hls_url")
	public String videoHlsUrl;
	
	/**
	 * 解说视频地址
	 */
	@JSONField(name="commentary_video_hls_url")
	public String commentaryVideoHlsUrl;
	
	/**
	 * 解说视频对于游戏视频出现位置
	 */
	@JSONField(name="commentary_position")
	public int commentaryPosition;
	
	/**
	 * 解说类型
	 */
	@JSONField(name="commentary_type")
	public int commentaryType;
	
	/**
	 * 游戏id
	 */
	@JSONField(name="appid")
	public int gameId;
	
	/**
	 * 游戏名字
	 */
	@JSONField(name="gamename")
	public String gameName;
	
	/**
	 * 点击次数
	 */
	@JSONField(name="views")
	public int playCount;
	
	/**
	 * 制作者id
	 */
	@JSONField(name="userid")
	public int producerId;
	
	/**
	 * 制作者头像地址
	 */
	@JSONField(name="user_avatar_url")
	public String producerImage;
	
	/**
	 * 制作者昵称
	 */
	@JSONField(name="user_nickname")
	public String producerName;
	
	/**
	 * 上传时间
	 */
	@JSONField(name="upload_timestamp")
	public long timestamp;
	
	/**
	 * 点赞数
	 */
	@JSONField(name="likes")
	public int pointCount;
	
	/**
	 * 评论数
	 */
	@JSONField(name="comments")
	public int comments;
	
	/**
	 * 格式化的时长
	 */
	@JSONField(name="duration_format")
	public String durationFormat;
	
	/**
	 * 收藏数
	 */
	@JSONField(name="favorites")
	public int favoriteCount;
	
	/**
	 * 观看时间戳
	 */
	@JSONField(name="utime")
	public long watchTimestamp;
	
	/**
	 * 时长
	 */
	@JSONField(name="duration")
	public float duration;
	
	/**
	 * 分享地址
	 */
	@JSONField(name="video_share_url")
	public String  videoShareUrl;

	@Override
	public String toString() {
		// Lists every field in declaration order for logging; null strings print as null.
		return "VideoInfo [videoId=" + videoId + ", smallThumb=" + smallThumb
				+ ", middleThumb=" + middleThumb + ", largeThumb=" + largeThumb
				+ ", videoDescription=" + videoDescription + ", videoHlsUrl="
				+ videoHlsUrl + ", commentaryVideoHlsUrl="
				+ commentaryVideoHlsUrl + ", commentaryPosition="
				+ commentaryPosition + ", commentaryType=" + commentaryType
				+ ", gameId=" + gameId + ", gameName=" + gameName
				+ ", playCount=" + playCount + ", producerId=" + producerId
				+ ", producerImage=" + producerImage + ", producerName="
				+ producerName + ", timestamp=" + timestamp + ", pointCount="
				+ pointCount + ", comments=" + comments + ", durationFormat="
				+ durationFormat + ", favoriteCount=" + favoriteCount
				+ ", watchTimestamp=" + watchTimestamp + ", duration=" + duration +", videoShareUrl=" + videoShareUrl	+ "]";
	}

	@Override
	public int hashCode() {
		// Starts at 1 and multiplies by 31 before adding each field, so the same value placed in
		// different fields gives a different hash; null strings add 0 and int fields add their
		// value directly.
		final int prime = 31;
		int result = 1;
		result = prime * result + commentaryPosition;
		result = prime * result + commentaryType;
		result = prime
				* result
				+ ((commentaryVideoHlsUrl == null) ? 0 : commentaryVideoHlsUrl
						.hashCode());
		result = prime * result + comments;
		// Uses the float's bit pattern so hashing agrees with the bit test in equals: NaN hashes
		// the same every time, while 0.0f and -0.0f hash differently.
		result = prime * result + Float.floatToIntBits(duration);
		result = prime
				* result
				+ ((durationFormat == null) ? 0 : durationFormat.hashCode());
		result = prime * result + favoriteCount;
		result = prime * result + gameId;
		result = prime * result
				+ ((gameName == null) ? 0 : gameName.hashCode());
		result = prime * result
				+ ((largeThumb == null) ? 0 : largeThumb.hashCode());
		result = prime * result
				+ ((middleThumb == null) ? 0 : middleThumb.hashCode());
		result = prime * result + playCount;
		result = prime * result + pointCount;
		result = prime * result + producerId;
		result = prime * result
				+ ((producerImage == null) ? 0 : producerImage.hashCode());
		result = prime * result
				+ ((producerName == null) ? 0 : producerName.hashCode());
		result = prime * result
				+ ((smallThumb == null) ? 0 : smallThumb.hashCode());
		// Folds the 64-bit upload time into 32 bits by XOR of its two halves, the same as
		// Long.hashCode; e.g. timestamp 2^32 + 5 gives 1 ^ 5 = 4.
		result = prime * result + (int) (timestamp ^ (timestamp >>> 32));
		result = prime * result
				+ ((videoDescription == null) ? 0 : videoDescription.hashCode());
		result = prime * result
				+ ((videoHlsUrl == null) ? 0 : videoHlsUrl.hashCode());
		result = prime * result + videoId;
		result = prime * result
				+ ((videoShareUrl == null) ? 0 : videoShareUrl.hashCode());
		// Same 64-to-32-bit fold, applied to the watch time.
		result = prime * result + (int) (watchTimestamp ^ (watchTimestamp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so a subclass instance never equals a VideoInfo.
		if (getClass() != obj.getClass())
			return false;
		VideoInfo other = (VideoInfo) obj;
		// Tests the same 23 fields that hashCode uses, so equal objects hash alike; adding a field
		// to one method without the other breaks that rule.
		if (commentaryPosition != other.commentaryPosition)
			return false;
		if (commentaryType != other.commentaryType)
			return false;
		// Each string test treats two nulls as equal and a null against a non-null as different,
		// and only then calls String.equals.
		if (commentaryVideoHlsUrl == null) {
			if (other.commentaryVideoHlsUrl != null)
				return false;
		} else if (!commentaryVideoHlsUrl.equals(other.commentaryVideoHlsUrl))
			return false;
		if (comments != other.comments)
			return false;
		// Compares float bits instead of using ==, so NaN equals NaN and 0.0f differs from -0.0f,
		// matching hashCode.
		if (Float.floatToIntBits(duration) != Float
				.floatToIntBits(other.duration))
			return false;
		if (durationFormat == null) {
			if (other.durationFormat != null)
				return false;
		} else if (!durationFormat.equals(other.durationFormat))
			return false;
		if (favoriteCount != other.favoriteCount)
			return false;
		if (gameId != other.gameId)
			return false;
		if (gameName == null) {
			if (other.gameName != null)
				return false;
		} else if (!gameName.equals(other.gameName))
			return false;
		if (largeThumb == null) {
			if (other.largeThumb != null)
				return false;
		} else if (!largeThumb.equals(other.largeThumb))
			return false;
		if (middleThumb == null) {
			if (other.middleThumb != null)
				return false;
		} else if (!middleThumb.equals(other.middleThumb))
			return false;
		if (playCount != other.playCount)
			return false;
		if (pointCount != other.pointCount)
			return false;
		if (producerId != other.producerId)
			return false;
		if (producerImage == null) {
			if (other.producerImage != null)
				return false;
		} else if (!producerImage.equals(other.producerImage))
			return false;
		if (producerName == null) {
			if (other.producerName != null)
				return false;
		} else if (!producerName.equals(other.producerName))
			return false;
		if (smallThumb == null) {
			if (other.smallThumb != null)
				return false;
		} else if (!smallThumb.equals(other.smallThumb))
			return false;
		if (timestamp != other.timestamp)
			return false;
		if (videoDescription == null) {
			if (other.videoDescription != null)
				return false;
		} else if (!videoDescription.equals(other.videoDescription))
			return false;
		if (videoHlsUrl == null) {
			if (other.videoHlsUrl != null)
				return false;
		} else if (!videoHlsUrl.equals(other.videoHlsUrl))
			return false;
		if (videoId != other.videoId)
			return false;
		if (videoShareUrl == null) {
			if (other.videoShareUrl != null)
				return false;
		} else if (!videoShareUrl.equals(other.videoShareUrl))
			return false;
		if (watchTimestamp != other.watchTimestamp)
			return false;
		return true;
	}
	
}
