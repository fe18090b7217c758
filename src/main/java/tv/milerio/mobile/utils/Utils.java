/*
 * Static helpers for the app: they build local file paths under a "milerio" folder on external
 * storage for downloaded images, videos and update APKs, turn times, byte counts and counts into
 * display strings, judge whether stored login data is still usable, crop bitmaps into rounded
 * shapes, and query storage, package and service state. Several methods get their Context from the
 * UserManager singleton, so it must be set up before they run. The static timestamps
 * lastToastTime, lastNetToastTime and lastClickTime, with lastClickKey, are shared state.
 * showToast, isNetWorkAvailable and isCanClick read and update them, and the last two show their
 * messages through showToast, so its one-second throttle applies to them as well. The paserTime
 * helpers change the process-wide default time zone as a side effect.
 */
package tv.milerio.mobile.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.framework.utils.FileUtils;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.bizmodel.model.SDCardInfo;
import tv.milerio.mobile.bizmodel.model.VersionInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.db.VideoUserActionService;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public final class Utils {

	/**
	 * Key passed to getsdStore, getSDStore and getSDStoreLength to ask for total capacity;
	 * SD_AVAILABLE_KEY asks for free space instead.
	 */
	public static final String SD_TOTAL_KEY = "sdTotal";

 	public static final String SD_AVAILABLE_KEY = "sdAvailable";


	/**
	 * Returned by the external memory size methods when storage is not mounted, so callers must
	 * check for -1 before formatting the value.
	 */
	static final int UNAVAILABLE_SIZE = -1;
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000, which still fits in an int; used as a one-week grace
	 * period after a login expires.
	 */
	private static final int WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

	/**
	 * Paired with lastClickTime by isCanClick to spot a second click on the same key within one
	 * second.
	 */
	private static String lastClickKey;

	/**
	 * Overwritten on every getManager call, so it holds whichever instance was fetched last.
	 */
	private static VideoUserActionService dbManager;

	/**
	 * Preference file and keys whose stored values cleanSaveLoginNameAndPass blanks out.
	 */
	private static final String LOGIN_PREF_FILE = "login";
	private static final String NAME_KEY = "name";
	private static final String PASS_KEY = "pass";

	/**
	 * 图片保存路径
	 */
	private static final String bannerImageDir = Environment.getExternalStorageDirectory().getPath() + File.separator
			+ "milerio" + File.separator + "banner_images" + File.separator;
	
	/**
	 * These paths are computed once, when the class loads; each ends in a separator so a file or
	 * size subfolder name can be appended directly.
	 */
	public static final String gameImageDir = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "milerio" + File.separator
			+ "game_images" + File.separator;
	private static final String videoImageDir = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "milerio" + File.separator + "video_images" + File.separator;
	public static final String userPortraitDir = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "milerio" + File.separator + "user_portraits" + File.separator;
	/**
	 * Fixed file name inside userPortraitDir, set apart from the per-URL portrait files that
	 * getUserPortraitPath builds.
	 */
	public static final String userPortraitFile = userPortraitDir + "portrait.jpg";

	public static final String hlsDir = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "milerio" + File.separator + "hls" + File.separator;
	public static final String hlsCommentaryDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "milerio" + File.separator + "hls_commentary" + File.separator;
	public static final String videosDir = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + "milerio" + File.separator + "videos" + File.separator;
	/**
	 * HLS folders nested under videosDir, not the top-level hlsDir and hlsCommentaryDir.
	 */
	public static final String videosHlsDir = videosDir + "hls" + File.separator;
	public static final String videosHlsCommentaryDir = videosDir + "hls_commentary" + File.separator;
 	
	/**
	 * Fixed second-card mount point; choosePath uses this tree when isOutSDStore is true.
	 */
	public static final String sdCard2VideosDir = "/mnt/sdcard2" + File.separator + "milerio" + File.separator + "videos" + File.separator;
	public static final String sdCard2HlsDir = sdCard2VideosDir + "hls" + File.separator;
	public static final String sdCard2HlsCommentaryDir = sdCard2VideosDir + "hls_commentary" + File.separator;
	
	/**
	 * All three start at class-load time, so a toast requested within one second of class
	 * initialisation is suppressed by the throttles.
	 */
	private static long lastNetToastTime = System.currentTimeMillis();
	private static long lastClickTime = System.currentTimeMillis();
	private static long lastToastTime = System.currentTimeMillis();

	public enum BITMAP_TYPE {
		ROUND, RECT_ROUND, RECT, NORMAL
	};

	/**
	 * Each value selects both the URL field and the size subfolder in getGamePicLocalPath.
	 */
	public enum GameLogoSize{
		LOGOSIZE_SMALL, LOGOSIZE_MIDDLE, LOGOSIZE_BIG
	}
	
	public enum VideoThumbSize{
		SIZE_SMALL, SIZE_MIDDLE, SIZE_LARGE
	}
	
	public enum UserPortraitSize{
		USERSIZE_SMALL, USERSIZE_LARGE
	}
	
	/**
	 * Same root that cleanCacheInSDCard walks, but without a trailing separator.
	 */
	public static String getRootDir() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "milerio";
	}
	
	/**
	 * Reads versionCode from the PackageInfo of the app's own package, found through the
	 * UserManager context.
	 */
	public static int getCurrentVersionCode() {
		Context context = UserManager.getInstance().getContext();

		PackageInfo pInfo = null;
		try {
			pInfo = UserManager
					.getInstance()
					.getContext()
					.getPackageManager()
					.getPackageInfo(
							context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo.versionCode;
	}

	public static String getCurrentVersionName() {
		Context context = UserManager.getInstance().getContext();

		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return pInfo.versionName;
	}


	/**
	 * Returns null when the context is null, the name is empty, the package manager is null, the
	 * app has no metadata bundle, the key is missing or not a String, or the package lookup fails.
	 */
	public static String getAppMetaData(Context context, String metaDataName){
		String value = null;
		if (context == null || TextUtils.isEmpty(metaDataName)){
			return value;
		}
		try{
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null){
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null && applicationInfo.metaData != null){
					value = applicationInfo.metaData.getString(metaDataName);
				}
			}
		}catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取apk保存地址
	 * 
	 * @param vinfo
	 * @return
	 */
	public static String getNewVersionDir(VersionInfo vinfo) {
		// A null VersionInfo yields null, so callers must check before using the path; the file is
		// not created here.
		if (vinfo == null) {
			return null;
		}
		// The file name is versionName_versionCode_production.apk under milerio/versions, so each
		// build gets its own file.
		String dir = vinfo.versionName + "_" + vinfo.versionCode + "_"
				+ vinfo.production + ".apk";
		return Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "milerio" + File.separator + "versions"
				+ File.separator + dir;
	}

	/**
	 * The local name is whatever follows the last slash, e.g. ".../a/pic.jpg" becomes
	 * bannerImageDir + "pic.jpg", so two URLs that end in the same name map to the same file.
	 */
	public static String getBannerPicPathFromUrl(String url) {
		if (StringUtils.isNullOrEmpty(url)) {
			return null;
		}
		String pictureName = url.substring(url.lastIndexOf("/") + 1);
		return bannerImageDir + pictureName;
	}
	
	/**
	 * @param gameInfo
	 * @param sizeType
	 * @return
	 */
	public static String getGamePicLocalPath(GameInfo gameInfo, GameLogoSize sizeType) {
		// Returns an empty string instead of null, unlike getBannerPicPathFromUrl. sizeType must
		// not be null, because a switch on a null enum throws NullPointerException.
		if (gameInfo == null) {
			return "";
		}

		String url = null;
		String sizeDir = null;

		switch (sizeType) {
		case LOGOSIZE_SMALL:
			url = gameInfo.gameLogoUrlSmall;
			sizeDir = "small" + File.separator;
			break;
			
		case LOGOSIZE_MIDDLE:
			url = gameInfo.gameLogoUrl;
			sizeDir = "middle" + File.separator;
			break;
			
		case LOGOSIZE_BIG:
			url = gameInfo.gameLogoUrlBig;
			sizeDir = "large" + File.separator;
			break;
			
		default:
			url = gameInfo.gameLogoUrl;
			sizeDir = "middle" + File.separator;
			break;
		}

		if (url == null || url.length() == 0) {
			return "";
		}

		// Keeps the text after the last slash, then drops everything from the last "!", e.g.
		// "logo.png!w200" becomes "logo.png".
		String logoName = url.substring(url.lastIndexOf("/") + 1);
		int ossEffectPos = logoName.lastIndexOf("!");
		if (ossEffectPos > -1) {
			logoName = logoName.substring(0, ossEffectPos);
		}

		// Example: the small size gives gameImageDir + "small/" + "logo.png".
		return gameImageDir + sizeDir + logoName;
	}
	
	
	/**
	 * @param gameInfo
	 * @return
	 */
	public static String getGamePicLocalPath(GameSimpleInfo gameInfo) {
		// Uses bannerImageUrl, adds no size subfolder and keeps any "!" suffix, so these files sit
		// directly in gameImageDir.
		if (gameInfo == null) {
			return "";
		}
		
		String url = null;

		url = gameInfo.bannerImageUrl;

		if (url == null || url.length() == 0) {
			return "";
		}

		int lastPosition = url.lastIndexOf("/");
		
		String logoName = url.substring(lastPosition + 1);

		return gameImageDir + logoName;
	}
	
	/**
	 * Same naming scheme as game logos, but under videoImageDir; sizeType must not be null.
	 */
	public static String getVideoPicLocalPath(VideoInfo videoInfo,
			VideoThumbSize sizeType) {
		if (videoInfo == null) {
			return "";
		}

		String url = null;
		String sizeDir = null;

		switch (sizeType) {
		case SIZE_SMALL:
			url = videoInfo.smallThumb;
			sizeDir = "small" + File.separator;
			break;
			
		case SIZE_MIDDLE:
			url = videoInfo.middleThumb;
			sizeDir = "middle" + File.separator;
			break;
			
		case SIZE_LARGE:
			url = videoInfo.largeThumb;
			sizeDir = "large" + File.separator;
			break;
			
		default:
			url = videoInfo.middleThumb;
			sizeDir = "middle" + File.separator;
			break;
		}

		if (url == null || url.length() == 0) {
			return "";
		}

		String logoName = url.substring(url.lastIndexOf("/") + 1);
		int ossEffectPos = logoName.lastIndexOf("!");
		if (ossEffectPos > -1) {
			logoName = logoName.substring(0, ossEffectPos);
		}

		return videoImageDir + sizeDir + logoName;
	}

	/**
	 * Returns an empty string for a null user or when neither the chosen URL nor avatarUrl is set.
	 */
	public static String getUserPortraitPath(UserInfo userInfo,
			UserPortraitSize sizeType) {
		if (userInfo == null) {
			return "";
		}

		String url = null;
		String sizeDir = null;
		switch (sizeType) {
		case USERSIZE_LARGE:
			url = userInfo.avatarUrlLarger;
			sizeDir = "large" + File.separator;
			break;

		case USERSIZE_SMALL:
			url = userInfo.avatarUrl;
			sizeDir = "middle" + File.separator;
			break;

		default:
			url = userInfo.avatarUrl;
			sizeDir = "middle" + File.separator;
			break;
		}

		// If the chosen URL is empty, falls back to avatarUrl but keeps the chosen folder, so a
		// large request with no large URL stores the normal avatar under "large/".
		if (url == null || url.length() == 0) {
			if (userInfo.avatarUrl != null) {
				url = userInfo.avatarUrl;
			} else {
				return "";
			}
		}

		String logoName = url.substring(url.lastIndexOf("/") + 1);
		int ossEffectPos = logoName.lastIndexOf("!");
		if (ossEffectPos > -1) {
			logoName = logoName.substring(0, ossEffectPos);
		}

		return userPortraitDir + sizeDir + logoName;
	}
	
	/**
	 * Always uses the "middle" folder, so it shares files with small-size portraits from
	 * getUserPortraitPath when the URLs match.
	 */
	public static String getUserMessagePortraitPath(String url) {
		
		if (url == null || url.length() == 0) {
			return "";
		}
		
		String sizeDir = "middle" + File.separator;
		

		String logoName = url.substring(url.lastIndexOf("/") + 1);
		int ossEffectPos = logoName.lastIndexOf("!");
		if (ossEffectPos > -1) {
			logoName = logoName.substring(0, ossEffectPos);
		}

		return userPortraitDir + sizeDir + logoName;
	}

	/**
	 * Always points into videosDir and ignores the storage choice; choosePath takes the second
	 * card into account.
	 */
	public static String getVideoPath(int videoId) {
		return videosDir + videoId + ".mp4";
	}

	/**
	 * Takes epoch milliseconds, unlike paserTimeToDate, which takes seconds. It sets user.timezone
	 * and the JVM default zone on every call, so any date code that runs later in the process also
	 * sees Asia/Shanghai.
	 */
	public static String paserTimeToYM(long time) {
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");

		TimeZone.setDefault(tz);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

		return simpleDateFormat.format(new Date(time));
	}

	/**
	 * Same zone side effect as paserTimeToYM; the input is milliseconds and only month and day are
	 * shown.
	 */
	public static String paserTimeToMD(long time) {
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");

		TimeZone.setDefault(tz);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");

		return simpleDateFormat.format(new Date(time));
	}

	/**
	 * time is in epoch seconds. For example, 150 s ago gives 150 / 60 = 2 plus the minute label,
	 * 7,200 s ago gives 2 plus the hour label, and 86,400 s or more falls through to the
	 * yyyy-MM-dd date. A future timestamp gives a negative age and so the "now" label.
	 */
	public static String paserTimeToStage(Context context, long time) {

		long expiredTime = System.currentTimeMillis() / 1000 - time;

		// 刚刚
		if (expiredTime < 60) {
			return context.getString(R.string.time_now);
		}

		// 分钟
		if (expiredTime < 60 * 60) {
			return expiredTime / 60 + context.getString(R.string.time_minute);
		}

		// 小时
		if (expiredTime < 60 * 60 * 24) {
			return expiredTime / 3600 + context.getString(R.string.time_hour);
		}

		return paserTimeToDate(time);
	}

	/**
	 * Input is epoch seconds, multiplied by 1000; 0 formats as "1970-01-01" in the Shanghai zone.
	 */
	public static String paserTimeToDate(long time) {
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");

		TimeZone.setDefault(tz);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		return simpleDateFormat.format(new Date(time * 1000));
	}

	/**
	 * 判断登录信息，userId为0时视为无效
	 * @param info
	 * @return
	 */
	public static boolean isLoginValid(LoginInfo info) {
		// Valid while loginTime + expiresIn seconds is later than now minus a week, so a login
		// stays usable for seven days past its expiry. Only userId is checked here, whereas
		// isExpire first requires every field through isLoginInfoValid. The 1000L literal keeps
		// the product in long arithmetic.
		boolean result = false;
		
		if (info == null || info.userId == 0) {
			return result;
		}

		long curTime = System.currentTimeMillis();

		if (info.loginTime + info.expiresIn * 1000L > curTime - WEEK_MILLIS) {
			result = true;
		}

		return result;
	}

	/**
	 * Pattern "#.00" always shows two decimals, e.g. 1536 gives "1.50KB/s"; values below 1024,
	 * including negative ones, are printed as whole bytes, e.g. "512B/s".
	 */
	public static String getNetWorkBytesFormat(long length) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (length < 1024)
			return length + "B/s";

		else if ((length >= 1024) && (length < 1024 * 1024))
			return df.format((float) (length) / 1024) + "KB/s";

		else if ((length >= 1024 * 1024)
				&& (length < 1024 * 1024 * 1024))
			return df.format((float) (length) / (1024 * 1024))
					+ "MB/s";
		else
			return df.format((float) (length) / (1024 * 1024 * 1024))
					+ "GB/s";
	}
	
	/**
	 * Starts from expired, so incomplete login data counts as expired; the boundary is inclusive
	 * (>=), unlike the strict > in isLoginValid.
	 */
	public static boolean isExpire(LoginInfo info) {
		boolean result = true;

		if (!isLoginInfoValid(info)) {
			return result;
		}

		long curTime = System.currentTimeMillis();

		if (info.loginTime + info.expiresIn * 1000L >= curTime - WEEK_MILLIS) {
			result = false;
		}

		return result;
	}

	/**
	 * Requires a positive userId, expiresIn and loginTime, and a non-empty token.
	 */
	public static boolean isLoginInfoValid(LoginInfo info) {
		if (info == null || info.userId <= 0 || info.expiresIn <= 0 || info.loginTime <= 0
				|| StringUtils.isNullOrEmpty(info.token)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 图片处理为矩形圆角图片--会做切割
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRectangleBitmap(Bitmap bitmap) {
		// The output is a square with side min(width, height) and a corner radius of a quarter
		// side, using integer division. For portrait input the top square is used. For 400×200
		// input the radius is 50 and source x 50..350 is drawn into the 200×200 output. A null
		// bitmap throws.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPxTemp = 0;
		float left1 = 0;
		float top1 = 0;
		float rigth1 = 0;
		float bottom1 = 0;
		float width1 = 0;
		float height1 = 0;
		if (width <= height) {
			// 两边处理为圆角
			roundPxTemp = width / 4;
			left1 = 0;
			top1 = 0;
			rigth1 = width;
			bottom1 = width;
			width1 = width;
			height1 = width;

		} else {
			// 上下两边处理为圆角
			roundPxTemp = height / 4;
			left1 = (width - height) / 4;
			top1 = 0;
			rigth1 = width - left1;
			bottom1 = height;
			width1 = height;
			height1 = height;
		}

		Bitmap output = Bitmap.createBitmap((int) width1, (int) height1,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect((int) left1, (int) top1, (int) rigth1,
				(int) bottom1);
		final RectF rectF = new RectF(
				new Rect(0, 0, (int) width1, (int) height1));

		paint.setAntiAlias(true);
		// Order matters: clear to transparent, draw the rounded mask, then set SRC_IN so the
		// bitmap drawn next is kept only where the mask was painted.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPxTemp, roundPxTemp, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rectF, paint);

		return output;
	}

	/**
	 * 图片处理为方形圆角图片--会做切割
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRecRoundBitmap(Bitmap bitmap) {
		// Same cropping scheme as toRectangleBitmap, but the radius and inset use sixths, e.g. a
		// 300-wide portrait image gets a radius of 50.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPxTemp = 0;
		float left1 = 0;
		float top1 = 0;
		float rigth1 = 0;
		float bottom1 = 0;
		float width1 = 0;
		float height1 = 0;
		if (width <= height) {
			roundPxTemp = width / 6;
			left1 = 0;
			top1 = 0;
			rigth1 = width;
			bottom1 = width;
			width1 = width;
			height1 = width;

		} else {
			roundPxTemp = height / 6;
			left1 = (width - height) / 6;
			top1 = 0;
			rigth1 = width - left1;
			bottom1 = height;
			width1 = height;
			height1 = height;
		}

		Bitmap output = Bitmap.createBitmap((int) width1, (int) height1,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect((int) left1, (int) top1, (int) rigth1,
				(int) bottom1);
		final RectF rectF = new RectF(
				new Rect(0, 0, (int) width1, (int) height1));

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPxTemp, roundPxTemp, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rectF, paint);

		return output;
	}

	/**
	 * 图片处理为圆形图片--作切割
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {

		// Unlike the other two croppers, a null bitmap returns null.
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPxTemp = 0;
		float left1 = 0;
		float top1 = 0;
		float rigth1 = 0;
		float bottom1 = 0;
		float width1 = 0;
		float height1 = 0;
		if (width <= height) {
			// A radius of half the side turns the rounded rectangle into a circle. For 400×200
			// input the inset is 100, so source x 100..300 forms a centred 200×200 square.
			roundPxTemp = width / 2;
			left1 = 0;
			top1 = 0;
			rigth1 = width;
			bottom1 = width;
			width1 = width;
			height1 = width;

		} else {
			roundPxTemp = height / 2;
			left1 = (width - height) / 2;
			top1 = 0;
			rigth1 = width - left1;
			bottom1 = height;
			width1 = height;
			height1 = height;
		}

		Bitmap output = Bitmap.createBitmap((int) width1, (int) height1,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect((int) left1, (int) top1, (int) rigth1,
				(int) bottom1);
		final RectF rectF = new RectF(
				new Rect(0, 0, (int) width1, (int) height1));

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPxTemp, roundPxTemp, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

		canvas.drawBitmap(bitmap, rect, rectF, paint);

		return output;
	}

	/**
	 * Negative values show "0", values below 10000 are shown as they are, and larger ones are
	 * truncated to thousands, e.g. 12345 gives "12K" and 9999 gives "9999".
	 */
	public final static String NumberFormat(int convertNumber) {
		if (convertNumber < 0) {
			return "0";
		}
		if (convertNumber < 10000) {
			return convertNumber + "";
		} else {
			int tempNum = convertNumber / 1000;
			return tempNum + "K";
		}
	}

	/**
	 * 
	 * @return
	 */
	public static String getNowDateFormat() {
		// Uses the current default zone, which is Asia/Shanghai if any paserTime method ran
		// earlier.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate = new Date(System.currentTimeMillis());
		return simpleDateFormat.format(curDate);
	}

	/**
	 * Input is epoch seconds, converted to milliseconds and back to seconds for paserTimeToDate.
	 * The labels are hard-coded Chinese text rather than resources; e.g. 90 minutes ago gives
	 * 5,400,000 / 3,600,000 = 1 hour.
	 */
	public final static String TimeFormat(long longtime) {
		longtime *= 1000;
		long delTime = System.currentTimeMillis() - longtime;

		// 刚刚
		if (delTime < 60 * 1000) {
			return "刚刚";
		}

		// 分钟
		if (delTime < 60 * 60 * 1000) {
			return delTime / 1000 / 60 + "分钟前";
		}

		// 小时
		if (delTime < 60 * 60 * 24 * 1000) {
			return delTime / 60 / 60 / 1000 + "小时前";
		}

		return paserTimeToDate(longtime / 1000);
	}

	/**
	 * 清除所有缓存（videos目录除外）
	 */
	public static void cleanCacheInSDCard() {
		String rootPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "milerio";

		File rootDic = new File(rootPath);

		// Only the top-level "videos" directory is kept. Everything else under the milerio root,
		// including downloaded APKs and images, is deleted.
		if (rootDic != null && rootDic.exists() && rootDic.isDirectory()) {

			for (File file : CollectionUtils.ref(rootDic.listFiles())) {
				// The name match ignores case, so a "Videos" folder is kept as well.
				if (!file.getName().equalsIgnoreCase("videos")) {
					FileUtils.rm(file);
				}
			}
		}
	}

	/**
	 * 获取文件大小
	 * 
	 * @return
	 */
	public static long getFileSize(String path) {
		// Returns 0 for an empty path, a missing file or a directory, which callers cannot tell
		// apart from an empty file.
		long filesize = 0;
		if (path == null || path.equals("")) {
			return filesize;
		}

		File file = new File(path);
		if (file == null || !file.exists() || !file.isFile()) {
			return filesize;
		}

		filesize = file.length();

		return filesize;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @return
	 */
	public static long getDirSize(File file) {
		// Recursive, and skips any entry named "videos" (case-insensitive) at every depth,
		// matching what cleanCacheInSDCard keeps.
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				for (File child : file.listFiles()) {
					if (!child.getName().equalsIgnoreCase("videos")) {
						size += getDirSize(child);
					}
				}
			} else {
				size = file.length();
			}
		}

		return size;
	}

	/**
	 * 将文件大小转换为“12.02kb"之类的格式
	 * 
	 * @return
	 */
	public static String getFileSizeFormat(long filesize) {
		// 1536 bytes give "1.5KB" and 5 MiB gives "5.0MB". Exactly 1 GiB is not greater than the
		// GB threshold, so it shows "1024.0MB". The unit letters become a literal suffix in the
		// DecimalFormat pattern.
		double size = 0;

		String units = "MB";

		String pattern = "0.0";

		size = filesize * 1.0 / (1024 * 1024);

		if (filesize < 1024 * 1024) {
			units = "KB";

			size = filesize * 1.0 / 1024;
		} else if (filesize > 1024 * 1024 * 1024) {
			units = "GB";

			pattern = "0.00";
			size = filesize * 1.0 / (1024 * 1024 * 1024);
		}

		DecimalFormat df = new DecimalFormat(pattern + units);

		return df.format(size);
	}

	/**
	 * 提取文件大小的单位
	 * 
	 * @return
	 */
	public static String getFileUnit(long filesize) {
		// Uses the same thresholds as getFileSizeFormat so the unit matches the formatted number.
		String units = "MB";

		if (filesize < 1024 * 1024) {
			units = "KB";

		} else if (filesize > 1024 * 1024 * 1024) {
			units = "GB";

		}

		return units;
	}

	/**
	 * 文件夹下所有文件的大小
	 * 
	 * @return
	 */
	public static long getDirTotalFileSize(String dirPath) {
		// Sums only the direct children's lengths without recursing, unlike getDirSize.
		long size = 0;
		if (dirPath == null || dirPath.equals("")) {
			return size;
		}

		File file = new File(dirPath);
		if (!file.exists() || !file.isDirectory()) {
			return size;
		}

		File[] files = file.listFiles();
		for (File f : files) {
			size += f.length();
		}

		return size;
	}

	/**
	 * 判断是否有外部存储设备sdcard
	 * 
	 * @return
	 */
	public static boolean externalMemoryAvailable() {
		// Only the fully mounted state counts; read-only media returns false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取手机内部剩余存储空间
	 * 
	 * @return
	 */
	public static long getAvailableInternalMemorySize() {
		// Block size and count are held as long before multiplying, so large partitions do not
		// overflow int.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 获取手机内部总的存储空间
	 * 
	 * @return
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 获取手机外部可用空间大小
	 * 
	 * @return
	 */
	public static long getAvailableExternalMemorySize() {
		// Returns UNAVAILABLE_SIZE when external storage is not mounted.
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return UNAVAILABLE_SIZE;
		}
	}

	/**
	 * 获取指定路径的总容量或可用容量（格式化后）
	 * 
	 * @return
	 */
	public static String getsdStore(String path, String key, Context context) {
		// 获得一个磁盘状态对象
		StatFs stat = new StatFs(path);

		// 获得一个扇区的大小
		long blockSize = stat.getBlockSize();
		// 获得所有扇区的个数
		long allBlocks = stat.getBlockCount();
		// 获得可用扇区的个数
		long availableBlocks = stat.getAvailableBlocks();
		// Formatter.formatFileSize picks locale-aware units; any key other than the two constants
		// returns null.
		if (key.equals(SD_TOTAL_KEY)) {
			// 获得sd卡总容量大小
			return Formatter.formatFileSize(context, blockSize * allBlocks);
		} else if (key.equals(SD_AVAILABLE_KEY)) {
			// 获得sd卡可用容量大小
			return Formatter.formatFileSize(context, availableBlocks * blockSize);
		} else {
			return null;
		}

	}

	/**
	 * 获取手机外部总共存储空间大小
	 * 
	 * @return
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return UNAVAILABLE_SIZE;
		}
	}

	/**
	 * dip转换成像素
	 * 
	 * @param dp
	 * @return
	 */
	public static int dip2px(float dp) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel, e.g. 11 dp at
		// density 1.5 gives 16.5 + 0.5, which becomes 17.
		return (int) (dp * UserManager.getInstance().getContext().getResources()
				.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 像素转换成dip
	 * 
	 * @param px
	 * @return
	 */
	public static int px2dip(float px) {
		return (int) (px / UserManager.getInstance().getContext().getResources()
				.getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 判断包名是否在当前手机上安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// Scans every installed package and compares names case-insensitively; a null packageName
		// never matches.
		PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfos = packageManager.getInstalledPackages(0);
		boolean result = false;
		for (int i = 0; i < pinfos.size(); i++) {
			String pn = pinfos.get(i).packageName;
			if (pn.equalsIgnoreCase(packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Picks a per-user instance keyed by the userId string when someone is logged in, otherwise
	 * the default instance.
	 */
	public static VideoUserActionService getManager(Context context) {
		UserInfo info = UserManager.getInstance().getCurUser();
		if (info != null) {
			dbManager = VideoUserActionService.getInstance(context,
					info.userId + "");
		} else {
			dbManager = VideoUserActionService.getInstance(context);
		}
		return dbManager;
	}

	public static boolean isNetWorkAvailable() {
		if (!NetworkUtils.isNetworkAvailable()) {
			// The timestamp updates on every failed check, even when the toast is skipped, so
			// calls less than a second apart keep suppressing it; showToast also applies its own
			// throttle.
			if (System.currentTimeMillis() - lastNetToastTime > 1 * 1000)
				showToast(UserManager
						.getInstance().getContext()
						.getString(R.string.networkisnotavaliable),
						Toast.LENGTH_SHORT);
			lastNetToastTime = System.currentTimeMillis();
			return false;
		}
		return true;
	}
	
	/**
	 * 同一个界面一秒只能操作一次
	 * @param key
	 * @return
	 */
	public static boolean isCanClick(String key) {
		// A repeat of the same key within 1000 ms is rejected. The time is refreshed even on
		// rejection, so rapid tapping stays blocked until a one-second pause; a different key
		// always passes. key must not be null.
		if (key.equals(lastClickKey)
				&& System.currentTimeMillis() - lastClickTime <= 1
						* 1000) {
			showToast(UserManager
					.getInstance()
					.getContext().getString(R.string.lotsclickerror), Toast.LENGTH_SHORT);
			lastClickTime = System.currentTimeMillis();
			lastClickKey = key;
			return false;
			
		}
		lastClickTime = System.currentTimeMillis();
		lastClickKey = key;
		
		return true;
	}


	/**
	 * One global throttle for all messages: a toast shows only if more than a second has passed
	 * since the last request, and the time updates even when the toast is skipped.
	 */
	public static void showToast(String msg, int length) {

		if (msg == null || msg.equals("")) {
			return;
		}

		if (System.currentTimeMillis() - lastToastTime > 1 * 1000)
			Toast.makeText(UserManager.getInstance().getContext(), msg, length)
					.show();
		lastToastTime = System.currentTimeMillis();

	}

	public static void reducePoint(int point) {
	}

	public static void queryVideoPointStatus(final int videoId) {
	}

	public static boolean hasAnyMarketInstalled(Context context) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("market://details?id=android.browser"));
		List<ResolveInfo> matches = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return matches.size() != 0;
	}
	/**
	 * Same file name as getVideoPath, placed on the second card when isOutSDStore is true.
	 */
	public static String choosePath(int videoId){
		return Utils.isOutSDStore() ? sdCard2VideosDir + videoId + ".mp4":
			videosDir + videoId + ".mp4";
	}
	private static String EXTERNAL_STORAGE_KEY = "external";
	
	/**
	 * True only when the "config" preference "selectPath" equals 1 and the external card entry
	 * reports it is mounted; the mount check runs only after the preference matches.
	 */
	public static boolean isOutSDStore(){
		Context context = UserManager
				.getInstance().getContext();
		SDCardInfo info = StorageInfoUtils.getSDCardInfo(context).get(
				EXTERNAL_STORAGE_KEY);
		PreferenceStore set = new PreferenceStore(context,
				"config");
		boolean ret = set.getInt("selectPath", 0) == 1 && info.isMounted();
		return ret;
	}
	/**
	 * An unknown key gives length 0, which is formatted as zero bytes, unlike getsdStore, which
	 * returns null.
	 */
	public static String getSDStore(String path, String key) {
		long length = getSDStoreLength(path, key);
		return Formatter.formatFileSize(UserManager
				.getInstance().getContext(), length);
	}
	
	public static long getSDStoreLength(String path, String key) {
		StatFs fs = new StatFs(path);
		long blockSize = fs.getBlockSize();
		long totalBlocks = fs.getBlockCount();
		long availableBlocks = fs.getAvailableBlocks();
		if (key.equals(SD_TOTAL_KEY)) {
			return blockSize * totalBlocks;
		} else if (key.equals(SD_AVAILABLE_KEY)) {
			return blockSize * availableBlocks;
		} else {
			return 0;
		}
	}
	
	/**
	 * Blocking network call, so it must run off the main thread. Only HTTP 200 returns the header
	 * length, which is -1 when the server sends none; other statuses and any exception return 0.
	 */
	public static int getFileContentLength(String vpath) {
		if (vpath == null || vpath.equals("")) {
			return 0;
		}
		try {
			URL url = new URL(vpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				return conn.getContentLength();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	/**
	 * On HTTP 200 the caller receives the open response stream and must close it; any failure
	 * returns null.
	 */
	public static InputStream getInputStream(String vpath){
		if ((vpath == null) || vpath.equals("")) {
			return null;
		}
		try {
			URL url = new URL(vpath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
				return conn.getInputStream();
			}
		} catch (Exception e) {
			return null;
		}

		return null;
	}
	
	/**
	 * Format the int playTime(ms) to time String such as "01:24:39"
	 * 
	 * @param timeMs
	 * @return
	 */
	public static String stringForTime(int timeMs) {
		StringBuilder formatBuilder = new StringBuilder();
		java.util.Formatter formatter = new java.util.Formatter(formatBuilder, Locale.getDefault());
		// Adding 500 rounds to the nearest second. For example, 84,500 ms gives 85 s, shown as
		// "01:25", and 3,661,000 ms gives "1:01:01", with the hour left unpadded.
		int totalSeconds = (timeMs + 500) / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
	
	/**
	 * Matches running services by fully qualified class name; Integer.MAX_VALUE asks for the whole
	 * list.
	 */
	public static boolean isServiceRunning(@SuppressWarnings("rawtypes") Class serviceClass) {
	 	ActivityManager activityManager = (ActivityManager)UserManager.getInstance().getContext().getSystemService(
	 		Context.ACTIVITY_SERVICE);
 		List<ActivityManager.RunningServiceInfo> serviceList
 			= activityManager.getRunningServices(Integer.MAX_VALUE);
 		if (serviceList == null || serviceList.size() == 0) {
 			return false;
 		}
 		for ( int i = 0 ; i < serviceList.size() ; i ++ ) {
 			if (serviceList.get(i).service.getClassName().equals(
 				serviceClass.getName())){
	 			return true;
 			}
 		}
 		return false;
 	}

	
	/**
	 * Blanks the stored values by writing empty strings rather than removing the keys.
	 */
	public final static void cleanSaveLoginNameAndPass(Context context){
		PreferenceStore loginStore = new PreferenceStore(context,
				LOGIN_PREF_FILE);
		loginStore.setString( NAME_KEY, "");
		loginStore.setString( PASS_KEY , "" );
	}
	
	/**
	 * The returned dialog is not shown here; the caller must call show(). The back key cannot
	 * dismiss it, so the caller must also dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context,String msg) {  

    	LayoutInflater inflater = LayoutInflater.from(context);  
		View v = inflater.inflate(R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
    	ImageView img1= (ImageView) v.findViewById(R.id.img_loading);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
    	// 加载动画  
    	Animation animation= AnimationUtils.loadAnimation(context, R.anim.dialog_loading);
    	img1.startAnimation(animation);
    	tipTextView.setText(msg);
    	
    	Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
    	loadingDialog.setCancelable(false);// 不可以用“返回键”取消
    	loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT,  
                LinearLayout.LayoutParams.FILL_PARENT));//设置布局 
    	 
    	
    	return loadingDialog;

	}
	 
	/**
	 * 退出登录：
	 */
	public static void exitLogin() {
		
		// The logout request runs on its own thread, and local state is cleared right away without
		// waiting for it: cached refresh and login data first, then the current user and portrait.
		new Thread(new LogoutTask()).start();
		CacheManager.getInstance().cleanRefreshData();
		if (CacheManager.getInstance().getLoginInfoCache() != null) {
			CacheManager.getInstance().getLoginInfoCache().clearCache();
		}
		UserManager.getInstance().setCurUser(null);
		UserManager.getInstance().setCurPortrait(null);
	}
	 
	/**
	 * 根据错误码弹出处理信息
	 * 
	 * @param code
	 * @param httpStatus
	 * @param context
	 * @return 是否向系统反馈错误信息
	 */
	public static boolean errorStatusDispose(int code, int httpStatus, Context context) {

		// Any non-200 HTTP status shows a generic failure toast and returns false before the app
		// code is examined.
		if (httpStatus != 200) {
 			Toast.makeText(context, R.string.request_send_fail, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		switch (code) {
		// Code 20000 logs the user out and shows the login-timeout message; every other code
		// returns true.
		case 20000:
			exitLogin();

			Toast.makeText(context, R.string.str_login_overtime, Toast.LENGTH_SHORT).show();
			return false;

			
		}

		return true;
	}
}
