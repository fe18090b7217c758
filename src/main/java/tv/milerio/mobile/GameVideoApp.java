/*
 * Application entry point that prepares process-wide state before any screen runs. onCreate stores
 * the application context and the debug flag in UserManager and takes the server address from the
 * system property tv.milerio.server, falling back to Config.SERVER_URL. It then calls getBizModel
 * for each business model and sets up logging, the crash handler and the storage directories, and
 * only after that calls start(true). initDirectories also gives HttpConfig the context and copies
 * any cached login and token into UserManager, so that state is in place before start(true) runs.
 */
package tv.milerio.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.NetworkModel;
import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.utils.CrashHandler;
import tv.milerio.framework.utils.DebugUtils;
import tv.milerio.framework.utils.FileUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.HttpConfig;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.SearchService;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.VersionModel;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;

public class GameVideoApp extends Application {
	/**
	 * Set once in onCreate; getContext returns null if it is called before then.
	 */
	private Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		UserManager.getInstance().setContext(appContext);

		boolean debugable = DebugUtils.isDebugMode(appContext);
		UserManager.getInstance().setDebugable(debugable);
		// System.getProperty returns the default when the property is unset, so Config.SERVER_URL
		// applies unless the property overrides it.
		UserManager.getInstance().setServerAddr(System.getProperty("tv.milerio.server", Config.SERVER_URL));
		// Each getBizModel result is discarded; these calls all happen before start(true) at the
		// end of onCreate.
		registerBizModels();

		initLogger(debugable);
		initCrashHandler();
		initDirectories();
		BizModelManager.getInstance().start(true);
	}

	public Context getContext() {
		return this.appContext;
	}

	private void registerBizModels() {
		BizModelManager bmm = BizModelManager.getInstance();
		bmm.getBizModel(ImageLoader.class);
		bmm.getBizModel(GameModel.class);
		bmm.getBizModel(UserModel.class);
		bmm.getBizModel(GameVideoBizModel.class);
		bmm.getBizModel(SearchService.class);
		bmm.getBizModel(VersionModel.class);
		bmm.getBizModel(NetworkModel.class);
	}

	private void initCrashHandler() {
		// The previous default handler is captured before it is replaced and is passed into
		// CrashHandler, so it stays reachable after the swap.
		Thread.UncaughtExceptionHandler defaulHandler = Thread.getDefaultUncaughtExceptionHandler();
		CrashHandler crashHandler =
				new CrashHandler(defaulHandler, appContext, AppCrashReportConfig.getInstance());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}

	private void initLogger(boolean debugable) {
		Logger.LoggerConfig logCfg = new Logger.LoggerConfig();
		logCfg.fileName = "logs.txt";
		// The level is 1 when DebugUtils reports debug mode and 3 otherwise; verbose output stays
		// off in both cases.
		logCfg.logLevel = debugable ? 1 : 3;
		logCfg.verbose = false;
		// Logs go to a logs folder under Utils.getRootDir(), and the resolved path is also printed
		// to logcat with the tag ServiceConfig.
		String logDir = Utils.getRootDir() + File.separator + "logs";
		Log.d("ServiceConfig", "Log directory is " + logDir);
		Logger.initialize(logDir, logCfg);
	}

	private void initDirectories() {
		HttpConfig.getInstance().setContext(getApplicationContext());
		// The tree is rooted at external storage plus Config.DIR_ROOT_NAME, and each parent is
		// created before its children, e.g. game_images before game_images/large.
		String rootDir =
				Environment.getExternalStorageDirectory().getPath() + File.separator
						+ Config.DIR_ROOT_NAME;
		FileUtils.createDir(rootDir, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_BANNER_IMAGES, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_GAME_IMAGES, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_GAME_IMAGES + File.separator
				+ Config.SIZE_LARGE, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_GAME_IMAGES + File.separator
				+ Config.SIZE_MIDDLE, true);
		FileUtils
				.createDir(rootDir + File.separator + Config.DIR_GAME_IMAGES + File.separator
						+ Config.SIZE_SMALL, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_VIDEO_IMAGES, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_VIDEO_IMAGES + File.separator
				+ Config.SIZE_LARGE, true);
		FileUtils
				.createDir(rootDir + File.separator + Config.DIR_VIDEO_IMAGES + File.separator
						+ Config.SIZE_MIDDLE, true);
		FileUtils
				.createDir(rootDir + File.separator + Config.DIR_VIDEO_IMAGES + File.separator
						+ Config.SIZE_SMALL, true);
		// User portraits get only large and middle subfolders; unlike game and video images there
		// is no small one.
		FileUtils.createDir(rootDir + File.separator + Config.DIR_USER_PORTRAITS, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_USER_PORTRAITS + File.separator
				+ Config.SIZE_LARGE, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_USER_PORTRAITS + File.separator
				+ Config.SIZE_MIDDLE, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_HLS, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_HLS_COMMENTARY, true);
		// videos holds its own hls and hls_commentary subfolders alongside the top-level ones.
		FileUtils.createDir(rootDir + File.separator + Config.DIR_VIDEOS, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_VIDEOS + File.separator
				+ Config.DIR_HLS, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_VIDEOS + File.separator
				+ Config.DIR_HLS_COMMENTARY, true);
		FileUtils.createDir(rootDir + File.separator + Config.DIR_VERSIONS, true);
		// A cached login restores both the login info and its token; when none is cached,
		// UserManager is left unchanged.
		LoginInfo loginInfo = CacheManager.getInstance().getLoginInfoCache().getLoginInfo();
		if (loginInfo != null) {
			UserManager.getInstance().setLoginInfo(loginInfo);
			UserManager.getInstance().setToken(loginInfo.token);
		}
	}
}
