/*
 * Entry screen that starts the app's background work and then moves on to the main or login
 * screen. On creation it registers with EventBus2 and asks for the server time stamp and the game
 * entry status. When a valid cached login exists, it also refreshes that user's follow and
 * favorite lists if due and asks for the user's own info. A SplashMainTask runs once on a Timer
 * two seconds later, while the handlers below store the replies: the time offset, follow and
 * favorite ids, and the game entry flag. A login result cancels that timer and opens MainActivity
 * on success or LoginActivity otherwise.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.event.LoginResultEvent;
import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.SearchService;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.VersionModel;
import tv.milerio.mobile.bizmodel.event.AddFavoriteResponse;
import tv.milerio.mobile.bizmodel.event.GameAppEntryStatusResult;
import tv.milerio.mobile.bizmodel.event.UserFavoriteListResult;
import tv.milerio.mobile.bizmodel.event.UserLikeGameListResult;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

/**
 * 这个Activity负责系统的入口. 
 * 完成一些初始化的工作
 */
public class SplashActivity extends Activity {
	public static final String STATUS_KEY = "gameappstatus";
	private final static int MAX_TIME_STAMP_RETRIES = 3;
	private static final String TAG = "milerio";

    private VersionModel versionModel;
	private SearchService mainBizModel;
	private UserInfo currentUser;
	private int retryCount = 0;
	/**
	 * Static and package visible, so the last game entry status outlives this screen; only a
	 * status 0 reply changes it.
	 */
	static boolean gameStatusFlag;
	private String pageName = getClass().getSimpleName();
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.LOG = true;
		setContentView(R.layout.activity_splash);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);        
		// Subscribed before the queries below, so that no reply arrives before its handler.
		EventBus2.register(this);
		// 查询获得服务器时间
		mainBizModel = BizModelManager.getInstance().getBizModel(SearchService.class);
		versionModel = BizModelManager.getInstance().getBizModel(VersionModel.class);
		mainBizModel.queryTimeStamp();
		
		versionModel.queryGameAppStatus();
		// 获得用户的账号缓存
		LoginInfo loginInfo = CacheManager.getInstance().getLoginInfoCache().getLoginInfo();
		// Cached lists are refreshed only when a cached user record exists, while the user info
		// query is sent for any valid login.
		if (Utils.isLoginInfoValid(loginInfo)) {
            String key = String.valueOf(loginInfo.userId);
            this.currentUser = CacheManager.getInstance().getUserInfoCache(key).getUserInfo();
            if (currentUser != null) {
            	refreshUserData();
            }
            // 自动恢复用户登录
            BizModelManager.getInstance().getBizModel(UserModel.class).queryMyUserInfo();
		}
		
		SplashMainTask splashMainTask = new SplashMainTask(this);
		// The Timer runs the task once on its own background thread after 2000 ms, unless
		// timer.cancel comes first from onDestroy or a login result.
		timer = new Timer();
        // 2秒后执行一次
        timer.schedule(splashMainTask, 2000);
        applyDeviceWorkaround();
	}
    
	private void applyDeviceWorkaround() {
	    // 该机型上不释放音频
        if ((Build.MANUFACTURER + " " + Build.MODEL).equals("BBK vivo X5L")) {
            // The flag is a static field of MediaCodecTrackRenderer, so the setting holds for
            // every renderer in the process.
            MediaCodecTrackRenderer.mReleaseAudio = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    /**
     * 刷新用户数据信息
     */
	private void refreshUserData() {
        CacheManager cacheInstance = CacheManager.getInstance();
        // Each list is refreshed only when isRefreshingForMiddle reports it due; the follow list
        // also records its refresh time before the query, while the favorite list does not.
        if (cacheInstance.isRefreshingForMiddle(CacheManager.userFollowListKey)) {
            cacheInstance.setRefreshTime(CacheManager.userFollowListKey);
            BizModelManager.getInstance().getBizModel(GameModel.class).queryUserFollowList();
        }
        if (cacheInstance.isRefreshingForMiddle(CacheManager.favoriteVideosKey)) {
            BizModelManager.getInstance().getBizModel(GameVideoBizModel.class).queryUserFavoriteList();
        }
    }
	
	// 记录本地与服务器的时间差
	public void onEventMainThread(AddFavoriteResponse response) {
        // The offset is saved only for a status 0 reply with a positive time stamp, and local
        // milliseconds are divided by 1000 so both values are in seconds. A server time of 1000
        // with a local time of 990 stores 10.
        if (response.getStatusCode() == 0 && response.getTimestamp() > 0) {
            long local = System.currentTimeMillis() / 1000;
            long difTimeStamp = response.getTimestamp() - local;
            UserManager.getInstance().setDiffTimeStamp(difTimeStamp);
        }
        // Every reply, whether it succeeded or not, sends another request until retryCount reaches
        // MAX_TIME_STAMP_RETRIES, so one start sends at most four time stamp queries: one from
        // onCreate and three from here.
        if (retryCount < MAX_TIME_STAMP_RETRIES) {
            mainBizModel.queryTimeStamp();
            retryCount++;
        }
    }

	/**
	 * 用户关注赛事回调
	 */
	public void onEventMainThread(UserLikeGameListResult result) {
        // No status code is checked here; a non-empty id list is stored only while a user is
        // known, after being copied into a new list.
        if (result.getGameList() != null && result.getGameList().size() > 0 
        		&& this.currentUser != null) {
            VideoUserActionService manager = Utils.getManager(getApplicationContext());
            List<Integer> gameList = new ArrayList<Integer>();
            for (Integer gameId : result.getGameList()) {
                gameList.add(gameId);
            }
        	// Nothing is saved when Utils.getManager returns null.
        	if (manager != null) {
        		manager.saveAllFollowGames(gameList);
        	}
        }
    }

	/**
	 * 收藏视频回调
	 */
    public void onEventMainThread(UserFavoriteListResult result) {
        // Unlike the follow handler, this one also requires status 0, and it passes the id list on
        // as received.
        if (result.getStatusCode() == 0 && result.getVideoIdList() != null 
                && result.getVideoIdList().size() > 0 && this.currentUser != null) {
            VideoUserActionService manager = Utils.getManager(getApplicationContext());
            if (manager != null) {
                manager.saveAllFavoriteVideos(result.getVideoIdList());
            }
        }
    }
    
    /**
     * 在后台线程中处理指定用户的任务
     */
    private void runGarbageCollect(int oldUserId) {
        android.util.Log.i("GC", "--->" + oldUserId);
        // The task runs on a new thread that nothing waits for, so finish and onDestroy go ahead
        // without it.
        Thread t = new Thread(new SplashPushAliasTask(this, oldUserId));
        t.start();
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the pending task if the screen closes within the two seconds.
		timer.cancel();
		// 注销EventBus的注册
		EventBus2.unregister(this);
	}
	/**
	 * 登录回调
	 */
	public void onEventMainThread(LoginResultEvent result) {
		// Cancelled first, so the scheduled task cannot run once this reply has chosen the next
		// screen.
		timer.cancel();
		if (result.getStatusCode() == 0) {
			// 获取服务缓存
			String key = String.valueOf(result.getLoginInfo().userId);
			this.currentUser = CacheManager.getInstance().getUserInfoCache(key).getUserInfo();
			// 刷新用户数据
			refreshUserData();
			if (currentUser != null) {
				// Gets the cached record's id, and is called only when that record exists.
				runGarbageCollect(currentUser.userId);
			}
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			// finish removes the splash from the back stack, so the back key does not return to
			// it.
			finish();
		} else {
			Logger.info(this, "Simon SplashActivity onLoginResult fail, go to login activity");
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		}
	}
	/**
	 * 游戏入口状态回调
	 */
	public void onEventMainThread(GameAppEntryStatusResult result) {
		if (result.getStatusCode() == 0) {
			// Any other status keeps the previous flag value.
			gameStatusFlag = result.isStatus();
		}
	}
}
