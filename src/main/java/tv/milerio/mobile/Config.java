/*
 * Constants shared across the app. They cover local ports and the localhost URLs built from them,
 * a cache size cap and server addresses. They also name the storage folders and size subfolders
 * that GameVideoApp creates, and give paging sizes, durations in milliseconds and small numeric
 * codes.
 */
package tv.milerio.mobile;

public final class Config {
	public static final int PORT_8080 = 8080;
	public static final int PORT_8081 = 8081;
	public static final int PORT_7070 = 7070;
	public static final int PORT_7071 = 7071;
	public static final int PORT_7170 = 7170;
	public static final int PORT_7171 = 7171;
	public static final String LOCALHOST_BASE_URL = "http://localhost:";
	/**
	 * Each URL appends the int port to the base as decimal text, so the six URLs differ only in
	 * the digits after the colon.
	 */
	public static final String LOCALHOST_URL_8080 = LOCALHOST_BASE_URL + Config.PORT_8080;
	public static final String LOCALHOST_URL_8081 = LOCALHOST_BASE_URL + Config.PORT_8081;
	public static final String LOCALHOST_URL_7070 = LOCALHOST_BASE_URL + Config.PORT_7070;
	public static final String LOCALHOST_URL_7071 = LOCALHOST_BASE_URL + Config.PORT_7071;
	public static final String LOCALHOST_URL_7170 = LOCALHOST_BASE_URL + Config.PORT_7170;
	public static final String LOCALHOST_URL_7171 = LOCALHOST_BASE_URL + Config.PORT_7171;

	/**
	 * 100 * 1024 * 1024 = 104857600 bytes; the product is computed in int, where it fits, and then
	 * widened to long.
	 */
	public static final long CACHE_MAX_BYTES = 100 * 1024 * 1024;

	public static final int FLAG_ENABLED = 1;
	public static final int RETENTION_DAYS = 7;

	public static final String PLAIN_KEY_TEXT = "<secret-key>";
	public static final int PAGE_START = 1;

	public static final int VALUE_TWO_HUNDRED = 200;

	public static final String APP_NAME = "VideoPortal";

	// 正式服务器
	public static final String SERVER_URL = "http://mobile.videoportal.example";
	// 开发测试服务器
	public static final String DEV_SERVER_URL = "http://mobile.dev.videoportal.example";
	public static final String INTRO_URL = "http://mobile.videoportal.example/web/intro/app";
	public static final String TEST_SERVER_URL = "http://203.0.113.22:9101";

	/**
	 * Root folder name under external storage; the DIR_ names below become its children, and the
	 * SIZE_ names become subfolders of the image folders.
	 */
	public static final String DIR_ROOT_NAME = "milerio";
	public static final String DIR_BANNER_IMAGES = "banner_images";
	public static final String DIR_GAME_IMAGES = "game_images";
	public static final String DIR_VIDEO_IMAGES = "video_images";
	public static final String DIR_USER_PORTRAITS = "user_portraits";
	public static final String DIR_HLS = "hls";
	public static final String DIR_HLS_COMMENTARY = "hls_commentary";
	public static final String DIR_VIDEOS = "videos";
	public static final String DIR_VERSIONS = "versions";

	public static final String SIZE_LARGE = "large";
	public static final String SIZE_MIDDLE = "middle";
	public static final String SIZE_SMALL = "small";

	public static final int PAGE_SIZE_SMALL = 10;
	public static final int PAGE_SIZE_MEDIUM = 20;
	public static final int PAGE_SIZE_LARGE = 30;
	/**
	 * 5 * 60 * 1000 = 300000 ms; the L on the last factor makes the final multiplication long.
	 */
	public static final long TIMEOUT_5_MIN = 5 * 60 * 1000L;
	/**
	 * 7 * 24 * 60 * 60 * 1000 = 604800000 ms, which is seven times DAY_MILLIS (86400000 ms).
	 */
	public static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
	public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
	public static final int STATE_ZERO = 0;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int MODE_DEFAULT = 0;
	public static final int VALUE_EIGHT = 8;
	public static final int VALUE_NINE = 9;

}
