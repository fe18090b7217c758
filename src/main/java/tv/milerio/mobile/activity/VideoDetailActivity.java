/*
 * Plays one video, with optional commentary, and shows its comment and related-video lists.
 * Offline launches carry the VideoInfo in the intent and load it at once. Online launches carry
 * only an id, send queryVideoDetail, and load the video when onEventMainThread(VideoDetailResult)
 * receives the reply. loadVideo builds the player, the two-page ViewPager and the commentary
 * overlay. onResume starts the local HTTP servers and resumes playback through playWhenReady,
 * which checks the cache, the network and permission to play without Wi-Fi, and onPause undoes
 * this. New intents and picks from the guess list replace the player in place, while two
 * background threads poll download speed and drive the microphone animation.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.NetworkModel;
import tv.milerio.framework.bizmodel.event.NetworkChangeEvent;
import tv.milerio.framework.bizmodel.event.VideoPointEvent;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.event.AddFavoriteResult;
import tv.milerio.mobile.bizmodel.event.AddReportResult;
import tv.milerio.mobile.bizmodel.event.RemoveFavoriteResponse;
import tv.milerio.mobile.bizmodel.event.VideoDetailResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.fragment.CustomHeaderCommentFragment;
import tv.milerio.mobile.fragment.GuessVideoFragment;
import tv.milerio.mobile.player.BasePlayCenter;
import tv.milerio.mobile.player.CommentaryPlayer;
import tv.milerio.mobile.player.DragTouchListener;
import tv.milerio.mobile.player.MediaController;
import tv.milerio.mobile.player.OnlineVideoPlayer;
import tv.milerio.mobile.player.hls.KanVideoView;
import tv.milerio.mobile.player.hls.M3u8Utils;
import tv.milerio.mobile.service.AltHttpServerManager;
import tv.milerio.mobile.service.DownloadManager;
import tv.milerio.mobile.service.DownloadService;
import tv.milerio.mobile.service.HttpServerManager;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.CommentGuessTabs;
import tv.milerio.mobile.widget.ShareDialog;

public class VideoDetailActivity extends FragmentActivity {
	/**
	 * Intent extra keys read in onCreate: the offline flag, the out-of-SD flag that picks the
	 * out-SD server variants in startHttpServers, a serialized VideoInfo that is loaded only when
	 * offline, and the video id that is queried only when online.
	 */
	public static final String EXTRA_IS_OFFLINE = "intent_key_isoffline";
	public static final String EXTRA_IS_OUT_SD = "intent_key_isoutsd";
	public static final String EXTRA_VIDEO_INFO = "intent_key_videoinfo";
	public static final String EXTRA_VIDEO_ID = "intent_key_videoid";	
	
	/**
	 * Key under which setupViewPager passes the current VideoInfo to the guess fragment in its
	 * arguments bundle.
	 */
	public static final String BUNDLE_VIDEO_INFO = "bundle_key_videoinfo";

	/**
	 * Action that PauseResumeReceiver listens for; the EXTRA_IS_PAUSE int in the broadcast selects
	 * pause or resume.
	 */
	public static final String ACTION_VIDEO_PLAY = "tv.milerio.mobile.videoplay";
	
	public static final String EXTRA_IS_PAUSE = "intent_key_ispause";	
	
	/**
	 * Sleep between passes of AudioAnimThread, and also the delay before
	 * VideoDetailPlayerLayoutTask runs after a commentary layout change.
	 */
	private static final int ANIM_INTERVAL_MS = 500;
		
    /**
     * Preference flag set the first time the no-Wi-Fi download dialog is shown, so
     * showDownloadNoWifiDialog never shows it again once stored.
     */
    private static final String PREF_DOWNLOAD_PROMPTED = "downloadPrompted";
	/**
	 * Values of EXTRA_IS_PAUSE; NONE is also the default when the extra is absent, and the
	 * receiver ignores it.
	 */
	public static final int ISPAUSE_NONE = 0;
	public static final int ISPAUSE_PAUSE = 1;
	public static final int ISPAUSE_RESUME = 2;   	

	public static boolean sIsRecovering = false;
	/**
	 * Static, so shared by every instance. When one of these is false, the matching onPause or
	 * onResume only sets it back to true and skips all of its work; when it is true the work runs.
	 * onCreate sets skipPauseOnce to true.
	 */
	public static boolean skipPauseOnce = true;
	public static boolean skipResumeOnce = true;
	
	KanVideoView videoView;
	private KanVideoView commentaryVideoView;
	public BasePlayCenter player; //基类播放中心
	DragTouchListener commentaryTouchListener;
	
	MediaController mediaController;
						
	private FrameLayout surfaceParent;
	private RelativeLayout titleBar;
	
	
	/**
	 * The video now on screen. It is null until loadVideo or a detail reply sets it, and
	 * resetPlaybackState clears it on a new intent, so many methods here check it before acting.
	 */
	AtomicReference<VideoInfo> currentVideoInfo = new AtomicReference<VideoInfo>();
	
	/**
	 * Set by onNewIntent so that the next detail reply reuses the existing player and fragments
	 * through startNewPlayForNewIntent instead of calling loadVideo. Only onDestroy clears it, so
	 * once set, every later reply takes that path.
	 */
	private AtomicBoolean newIntentPending = new AtomicBoolean(false);
	
	private View clickView;
	private ImageView addPointButton;
	private ImageView favoriteButton;
	private ImageView downloadButton;
	private ImageView shareButton;
	
	/**
	 * isPortrait follows the current orientation and is updated by blowUp and
	 * onConfigurationChanged. onPause copies it to wasPortrait so that restoreOrientationIfNeeded
	 * can request landscape again on resume.
	 */
	public boolean isPortrait = true;
	private boolean wasPortrait = true;
	private boolean isOffline;
	private boolean isOutSd;
	UserInfo currentUser;
	
	ViewPager viewPager;
	private CustomHeaderCommentFragment headerCommentFragment;
	private GuessVideoFragment guessVideoFragment;
	private ArrayList<Fragment> fragments;
	/**
	 * Lets a resume broadcast act only after a pause broadcast. Without it, a stray resume would
	 * run onResume a second time.
	 */
	private boolean pausedByReceiver = false;
	
	CommentGuessTabs tabSwitcher;
	
	
	private TextView titleText;
	
	private PauseResumeReceiver pauseReceiver;

	private Resources resources;	
	
	LinearLayout wifiPromptParent;
	private LinearLayout loadingPromptParent;
	private LinearLayout networkPromptParent;
	private TextView networkUnavailableText;
	private TextView loadingText;
	private TextView continueButton, retryButton;
		
	/**
	 * wasCompletedBeforePause is taken from the controller in onPause. replayCache becomes true
	 * when playback comes from fully downloaded data, and onEvent(NetworkChangeEvent) then keeps
	 * playing on mobile data without the Wi-Fi check.
	 */
	public boolean wasCompletedBeforePause=false;
	private boolean replayCache=false;
	
	private PreferenceStore prefs;
	DownloadManager downloadManager;
	VideoUserActionService localDataManager;
	VideoInfoCache videoInfoListCache;
	private GameVideoBizModel videoBizModel;
	
	/**
	 * Starts true. resumePlayback and rePlay clear it after sending statistics, and nothing in
	 * this class sets it true again.
	 */
	boolean needsStatistics = true;
	
	public LinearLayout commentaryAudioParent;
	/**
	 * Default drag position. initCommentary overwrites it from the VideoInfo only for commentary
	 * types 8 and 9 and hands it to DragTouchListener.
	 */
	private int commentaryPosition = 3;
	private ImageView commentaryMicDark;
	private ImageView commentaryMicLight;	
	private LinearLayout commentaryParent;
	
	
	/**
	 * Limits the not-on-Wi-Fi toast in showNotWifiPlayToast to one per activity instance.
	 */
	private boolean wifiToastShown = false;
	
	/**
	 * Loop flags for SpeedThread and AudioAnimThread, both cleared in onDestroy. SpeedThread
	 * writes netSpeedText and allDownloadedFlag, and getNetSpeed and getAllDownloaded read them
	 * from other threads.
	 */
	private boolean speedThreadRunning = true;
	private String netSpeedText = "0KB/s";
	private boolean allDownloadedFlag = false;
	private boolean audioAnimRunning = false;
	private AudioAnimThread audioAnimThread;
	
	ShareDialog shareDialog;

	/**
	 * Returns the value from SpeedThread's last poll, which can be up to two seconds old, not a
	 * live reading. It reads "0KB/s" until the first poll.
	 */
	public String getNetSpeed() {
		return netSpeedText;
	}
	
	public boolean getAllDownloaded() {
		return allDownloadedFlag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		//去通知栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// The layout is set only after requestWindowFeature, because Android requires window
		// features to be requested before setContentView.
		setContentView(R.layout.activity_player);
						
		// Registered here and unregistered in onDestroy, so broadcasts still arrive while the
		// activity is paused, which lets a resume broadcast restart playback.
		pauseReceiver = new PauseResumeReceiver();
		registerReceiver(pauseReceiver,  new IntentFilter(
	              ACTION_VIDEO_PLAY));
		
		// Holds the "isNetworking" flag read by the Wi-Fi checks and the download-prompt flag.
		prefs = new PreferenceStore(this, "config");
		
		// Makes sure the first onPause of this instance does its work, whatever an earlier
		// instance left in the static.
		skipPauseOnce = true;
		pausedByReceiver = false;
		
		// The order matters: bindClickListeners dereferences views that findViews looks up, and
		// findViews also creates shareDialog.
		initManagers();		
		findViews();
		bindClickListeners();
		
		// Started before any video exists; each pass checks mediaController, which initPlayer
		// creates later.
		startSpeedThread();
		
		Intent intent = getIntent();
		if(intent == null){
			Logger.error(this, "Kai VideoDetailActivity intent is null!");
			finish();
		}
		else{
			isOffline = intent.getBooleanExtra(EXTRA_IS_OFFLINE, false);
			isOutSd = intent.getBooleanExtra(EXTRA_IS_OUT_SD, false);
			VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra(EXTRA_VIDEO_INFO);
			videoId = intent.getIntExtra(EXTRA_VIDEO_ID, -1);
			// Offline, the VideoInfo comes from the intent and loads at once. Online, only the id
			// is known, so loading waits for the VideoDetailResult reply. Without a network no
			// query is sent here; onEvent(NetworkChangeEvent) sends it later while
			// currentVideoInfo is still null.
			if(isOffline){
				loadVideo(videoInfo);
			}
			else if(!isOffline && videoId != -1) {		
				// Registered before the query: its reply can come before onResume registers.
				EventBus2.register(this);
				if(Utils.isNetWorkAvailable()) 
					videoBizModel.queryVideoDetail(videoId);
			}
			else{
				Logger.error(this, "Kai VideoDetailActivity Video is null Or VideoId is null !");
				finish();
			}
		}
	}
	
	/**
	 * Stays -1 when the extra is absent. onNewIntent and onEvent(NetworkChangeEvent) query with it
	 * again.
	 */
	private int videoId;
		
	
	private void startSpeedThread() {		
		SpeedThread speedThread = new SpeedThread();
		speedThread.start();
	}
	
	/**
	 * Polls the HLS download speed and allDownloaded every two seconds once mediaController
	 * exists, and stops within one sleep after onDestroy clears speedThreadRunning.
	 */
	private class SpeedThread extends Thread {
		@Override
		public void run() {
			while (speedThreadRunning) {
				if (mediaController != null) {
					netSpeedText = M3u8Utils.getNetSpeed();
					allDownloadedFlag = allDownloaded();
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Logger.error(this, "Dana MediaController SpeedThread Exception : %s", e.toString());
					}
				}
			}
		}
	}
	
	/**
	 * Dispatches on commentaryType: 0 does nothing; 9 makes commentaryParent, the commentary video
	 * box, draggable; 8 makes commentaryAudioParent draggable and starts the microphone animation.
	 * Any other value falls through with no effect, and the stored position stays unchanged.
	 */
	public void initCommentary(VideoInfo videoInfo) {				
		if (videoInfo != null) {
			int commentaryType = videoInfo.commentaryType;
			// This local shadows the field, so this.commentaryPosition is written only in cases 9
			// and 8.
			int commentaryPosition = videoInfo.commentaryPosition;
			switch (commentaryType) {
			case 0:
				break;
			case 9:
				this.commentaryPosition = commentaryPosition;
				commentaryTouchListener = new DragTouchListener(surfaceParent, titleBar, mediaController, commentaryParent, this.commentaryPosition);
				commentaryParent.setOnTouchListener(commentaryTouchListener);
				break;
			case 8:
				this.commentaryPosition = commentaryPosition;
				commentaryTouchListener = new DragTouchListener(surfaceParent, titleBar, mediaController, commentaryAudioParent, this.commentaryPosition);
				commentaryAudioParent.setOnTouchListener(commentaryTouchListener);								
				initAudioAnim();
				break;
			}
		}
	}
	
	/**
	 * Needs player to exist, so callers must run initPlayer first, as loadVideo does. The
	 * audioAnimRunning check means repeated calls, such as from startNewPlayForGuess, never start
	 * a second thread; they only hand the microphone images to the new player.
	 */
	public void initAudioAnim() {
		player.setCommentaryMicrophoneImgs(commentaryMicDark, commentaryMicLight);
		if (!audioAnimRunning) {
			audioAnimRunning = true;
			audioAnimThread = new AudioAnimThread();
			audioAnimThread.start();
		}
	}
	
	/**
	 * Every ANIM_INTERVAL_MS, starts the player's microphone animation while the commentary view
	 * is playing and not completed, and stops it otherwise. Because it reads the player field on
	 * each pass, it follows player replacements.
	 */
	private class AudioAnimThread extends Thread {
		@Override
		public void run() {
			while (audioAnimRunning) {
				if (commentaryVideoView.isPlaying() && !commentaryVideoView.isCompleted()) {
					player.startAudioAnim();
				} else {
					player.stopAudioAnim();
				}
				try {
					Thread.sleep(ANIM_INTERVAL_MS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this intent. newIntentPending is set before
		// the query so that the reply goes to startNewPlayForNewIntent.
		setIntent(intent);
		
		newIntentPending.set(true);
		
		// reset comment and guess list
		resetPlaybackState();
		
		// EXTRA_IS_OFFLINE is not read again; startNewPlayForNewIntent always plays the new video
		// online.
		videoId = intent.getIntExtra(EXTRA_VIDEO_ID, -1); 
		if(Utils.isNetWorkAvailable()) 
			videoBizModel.queryVideoDetail(videoId);
	}
	
	/**
	 * Clearing currentVideoInfo turns stopHttpServers, allDownloaded and the button updates into
	 * no-ops until the reply arrives. The hidden fragments are shown again by
	 * startNewPlayForNewIntent.
	 */
	private void resetPlaybackState() {
		if (currentVideoInfo != null) {
			currentVideoInfo.set(null);
		}
		if (headerCommentFragment != null) {
			headerCommentFragment.hideAll();
		}
		if (guessVideoFragment != null) {
			guessVideoFragment.hideAll();
		}
	}
	
	/**
	 * The main server variant depends on isOffline and isOutSd, and the second server starts only
	 * when the video has commentary. Example: offline, out-SD, commentaryType 8 calls
	 * startOfflineOutSDHttpServer on both managers; online with type 0 starts only
	 * HttpServerManager.startHttpServer. A null video starts nothing.
	 */
	private void startHttpServers(VideoInfo videoInfo) {
		if (videoInfo != null) {
			if (isOffline) {
				if (isOutSd) {
					HttpServerManager.startOfflineOutSDHttpServer();
				} else {
					HttpServerManager.startOfflineHttpServer();
				}
			} else {
				HttpServerManager.startHttpServer();
			}

			if (videoInfo.commentaryType != 0) {
				if (isOffline) {
					if (isOutSd) {
						AltHttpServerManager.startOfflineOutSDHttpServer();
					} else {
						AltHttpServerManager.startOfflineHttpServer();
					}
				} else {
					AltHttpServerManager.startHttpServer();
				}
			}
		}
	}
	
	/**
	 * Decides from whatever currentVideoInfo holds at call time, and stops nothing while it is
	 * null. The stop calls make no distinction between offline and online variants.
	 */
	private void stopHttpServers() {
		VideoInfo videoInfo = currentVideoInfo.get();
		if (videoInfo != null) {
			HttpServerManager.stopHttpServer();

			if (videoInfo.commentaryType != 0) {
				AltHttpServerManager.stopHttpServer();
			}
		}
	}
	
	/**
	 * Does nothing until a video is set. The fragment order gives index 0 to comments and index 1
	 * to guesses, which startNewPlayForNewIntent and startNewPlayForGuess rely on when they call
	 * setCurrentItem. performClick on the comment tab selects the first tab through
	 * tabSelectionListener.
	 */
	private void setupViewPager() {
		
		//创建Fragment
		if(currentVideoInfo.get() != null) {
			resources = getResources();	
			
			tabSwitcher = new CommentGuessTabs(resources, findViewById(R.id.tab_root),tabSelectionListener);
		
			
			fragments = new ArrayList<Fragment>();				
			
			// The comment fragment receives the video through its constructor; the guess fragment
			// gets it through the arguments bundle below.
			headerCommentFragment =  new CustomHeaderCommentFragment(currentVideoInfo.get());
			
			guessVideoFragment = new GuessVideoFragment(getApplicationContext());
		
			
			Bundle bundle = new Bundle( );
			bundle.putSerializable(BUNDLE_VIDEO_INFO, currentVideoInfo.get());
			
			guessVideoFragment.setArguments(bundle);
		
			fragments.add(headerCommentFragment);	// for comment List			
			fragments.add(guessVideoFragment);	// for guess list
	
			guessVideoFragment.setOnVideoItemCLickListener(new VideoDetailGuessItemListener(this));
			
			//绑定ViewPager
			viewPager = (ViewPager)findViewById(R.id.comment_guess_list);		
			
			viewPager.setAdapter(new ListPagerAdapter(getSupportFragmentManager()));
			viewPager.setOnPageChangeListener(new VideoDetailPageChangeListener(this));
			
			tabSwitcher.commentParent.performClick();
		}
	
	}
	
	/**
	 * Initialized when the object is constructed, before onCreate, and used when setupViewPager
	 * builds the tabs.
	 */
	private CommentGuessTabs.CommentGuessTabListener tabSelectionListener = new VideoDetailTabChangeListener(this);

	/**
	 * Reads the fragments field on every call, so the list must be filled before setAdapter, as
	 * setupViewPager does.
	 */
	public class ListPagerAdapter extends FragmentPagerAdapter {
		public ListPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
				
	/**
	 * Each call installs new listener instances, replacing the earlier ones; the startNewPlay
	 * methods call it again for each new video. The like and favorite listeners are set separately
	 * in updatePointButton and updateFavoriteButton.
	 */
	private void bindClickListeners() {
		clickView.setOnClickListener(new VideoDetailPlayListener(this));
		retryButton.setOnClickListener(new VideoDetailRetryListener(this));

		downloadButton.setOnClickListener(new VideoDetailDownloadListener(this));

		shareButton.setOnClickListener(new VideoDetailShareListener(this));

		titleText.setOnClickListener(new VideoDetailBackListener(this));
		continueButton.setOnClickListener(new VideoDetailNetworkAllowListener(this));
	}
	
	private void initManagers() {
		// localDataManager is fetched again in onResume; the other managers are kept for the
		// activity's lifetime.
		downloadManager = DownloadService.getDownloadManager(getApplicationContext());
		localDataManager = Utils.getManager(this);
		videoInfoListCache = CacheManager.getInstance().getVideoInfoListCache();
		videoBizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
		
	}

	private void findViews() {
		surfaceParent = (FrameLayout) findViewById(R.id.surfaceview_parent);
		clickView = findViewById(R.id.clickview);
		videoView = (KanVideoView)findViewById(R.id.glsurfaceview);
			
		
		titleBar = (RelativeLayout) findViewById(R.id.title);
		addPointButton = (ImageView)findViewById(R.id.addpoint);
		favoriteButton = (ImageView)findViewById(R.id.favorite);	
		downloadButton = (ImageView)findViewById(R.id.download);	
		shareButton = (ImageView)findViewById(R.id.share);
		wifiPromptParent = (LinearLayout)findViewById(R.id.mediaprompt_wifi_parent);
		

		
		titleText = (TextView)findViewById(R.id.title_text);
		continueButton = (TextView) findViewById(R.id.prompt_continue);
		loadingPromptParent = (LinearLayout)findViewById(R.id.mediaprompt_loading_parent);
		networkPromptParent = (LinearLayout)findViewById(R.id.mediaprompt_network_parent);
		networkUnavailableText = (TextView)findViewById(R.id.prompt_network_notavailable);
		retryButton = (TextView) findViewById(R.id.prompt_retry);
		loadingText = (TextView)findViewById(R.id.prompt_loading);
		
		commentaryParent = (LinearLayout) findViewById(R.id.commentary_surfaceview_parent);
		commentaryVideoView = (KanVideoView) findViewById(R.id.commentary_surfaceview);
		//set commentaryVideoView surfaceview should on TOP
		commentaryVideoView.setZOrderMediaOverlay(true);
		
		commentaryAudioParent = (LinearLayout) findViewById(R.id.commentary_audio_parent);
		commentaryMicDark = (ImageView) findViewById(R.id.commentary_audio_microphone_dark);
		commentaryMicLight = (ImageView) findViewById(R.id.commentary_audio_mircrophone_light);
		
		//init ShareDialog
		shareDialog = new ShareDialog(this);
	}

	/**
	 * A MediaController is always created, but the player only when a video is given:
	 * CommentaryPlayer when offline, OnlineVideoPlayer when online. Both players drive the same
	 * main view, commentary view and commentary containers.
	 */
	private void initPlayer(VideoInfo videoInfo) {
		mediaController = new MediaController(this, isOffline, surfaceParent);
		mediaController.setOnControllerVisibleChangeListener(new ControllerVisibilityListener());
		if (videoInfo != null) {
			if (isOffline) {
				player = new CommentaryPlayer(videoInfo, this, videoView, commentaryVideoView, mediaController, null, null, commentaryParent, commentaryAudioParent, isOutSd);
			} else {
				player = new OnlineVideoPlayer(videoInfo, this, videoView, commentaryVideoView, mediaController, null, null, commentaryParent, commentaryAudioParent, isOutSd);
			}
		}
				
	}
	
	/**
	 * Reads currentVideoInfo, which must already hold the picked video; this method does not set
	 * it. player, the fragments and viewPager must exist, since they are used without null checks.
	 * The old player is released before the servers restart and the new OnlineVideoPlayer is
	 * built, and the pager is left on the guess page.
	 */
	final void startNewPlayForGuess(){			
		VideoInfo videoInfo = currentVideoInfo.get();
		
		isOffline = false;
		wasCompletedBeforePause = false;
		
		// The old player is released and its handler cleared before a new one takes the same
		// views.
		player.doRelease();
		player.clearHandler();		
		player.showOrHideCommentaryParent(false);
		
		videoView.setVisibility(View.GONE);
		stopHttpServers();		
		startHttpServers(videoInfo);
		updateButtonBitmaps();
		if(mediaController == null){
			mediaController = new MediaController(this, isOffline, surfaceParent);
		}//resetMediaController,don't need to recreate mediaController
		else{
			mediaController.resetMediaController(false);//isOnlineList->false
		}
		player = new OnlineVideoPlayer(videoInfo,this,videoView,commentaryVideoView,mediaController,null,null,commentaryParent, commentaryAudioParent, isOutSd);
		
		// play back the selected guess video
		Logger.debug(this, "Dana VideoDetailActivity d startNewPlayForGuess mCustomHeaderCommentFragment :" + headerCommentFragment);
		Logger.debug(this, "Dana VideoDetailActivity d startNewPlayForGuess mGuessVideoFragment :" + guessVideoFragment);
		
    	headerCommentFragment.updateVideoInfo(videoInfo);
		headerCommentFragment.updateCommentInfo(videoInfo);				
		guessVideoFragment.updateRecommendVideo(videoInfo);
		
		viewPager.setCurrentItem(1);		
		
		initCommentary(videoInfo);
		bindClickListeners();
		
		// The same static reset as in prepareAndResume, done before doResume: mAACCount goes back
		// to zero, and lowerVolume is true exactly when the video has commentary.
		MediaCodecTrackRenderer.mAACCount = 0;
		if (videoInfo.commentaryType != 0) {
			KanVideoView.lowerVolume = true;
		} else {
			KanVideoView.lowerVolume = false;
		}
		doResume(videoInfo);
	}
	
	/**
	 * Unlike startNewPlayForGuess, this does not stop the previous servers first; onPause has
	 * already stopped the servers for the video that was current then.
	 */
	private void startNewPlayForNewIntent() {
		Logger.debug(this, "Dana VideoDetailActivity d startNewPlayForNewIntent" );
		
		VideoInfo videoInfo = currentVideoInfo.get();
		
		isOffline = false;
		wasCompletedBeforePause = false;

		startHttpServers(videoInfo);
		updateButtonBitmaps();
		if(mediaController == null){
			mediaController = new MediaController(this, isOffline, surfaceParent);
		}//resetMediaController,don't need to recreate mediaController
		else{
			mediaController.resetMediaController(false);
		}
		// player can be null here when a new intent arrived before any detail reply had created
		// one.
		if (player != null) {
			player.doRelease();
			player.clearHandler();
		}
		player = new OnlineVideoPlayer(videoInfo,this,videoView,commentaryVideoView,mediaController,null,null, commentaryParent, commentaryAudioParent, isOutSd);
			
		// Undoes the hideAll from resetPlaybackState.
		headerCommentFragment.showAll();
		guessVideoFragment.showAll();
		
		headerCommentFragment.updateVideoInfo(videoInfo);
    	headerCommentFragment.updateCommentInfo(videoInfo);				
		guessVideoFragment.updateRecommendVideo(videoInfo);
		viewPager.setCurrentItem(0);
		
		Logger.debug(this, "Dana VideoDetailActivity d startNewPlayForNewIntent mCustomHeaderCommentFragment :" + headerCommentFragment );
		Logger.debug(this, "Dana VideoDetailActivity d startNewPlayForNewIntent mGuessVideoFragment :" + guessVideoFragment );
		
		
		initCommentary(videoInfo);
		bindClickListeners();
		
		MediaCodecTrackRenderer.mAACCount = 0;
		if (videoInfo.commentaryType != 0) {
			KanVideoView.lowerVolume = true;
		} else {
			KanVideoView.lowerVolume = false;
		}
		doResume(videoInfo);
		
		
	}
	/**
	 * Shows the dialog only when it has never been shown, the "isNetworking" preference is false
	 * and the network is not Wi-Fi. Example: first tap on mobile data shows it; every later tap
	 * shows nothing. The flag is stored right after show, so dismissing it also counts.
	 */
	final void showDownloadNoWifiDialog() {
    	final boolean isNetworking = prefs.getBoolean("isNetworking", false);
		boolean prompted  = prefs.getBoolean(PREF_DOWNLOAD_PROMPTED, false);
		
		NetworkModel.NetworkType networkType = NetworkModel.getMyNetworkType(this.getApplicationContext());
		
		if (!prompted && !isNetworking && networkType != NetworkModel.NetworkType.NET_WIFI) {

			View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_no_wifi, null);
			TextView just_wifi = (TextView) view.findViewById(R.id.just_wifi);
			TextView go_setting = (TextView) view.findViewById(R.id.go_setting);

			AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
			// The listeners are attached after show() because they need the dialog instance to
			// dismiss it.
			just_wifi.setOnClickListener(new VideoDetailDialogDismissListener(this, dialog));
			go_setting.setOnClickListener(new VideoDetailSettingListener(this, dialog));
			
			prefs.setBoolean(PREF_DOWNLOAD_PROMPTED, true);
		}
	
	}
	
	public boolean shareDialogIsShowing() {
		return shareDialog.isShowing();
	}


	/**
	 * playWhenReady calls this before every playback attempt, so a stale loading, network or Wi-Fi
	 * overlay never stays over a playing video.
	 */
	public void hideAllPrompt(){
		loadingPromptParent.setVisibility(View.GONE);
		networkPromptParent.setVisibility(View.GONE);
		wifiPromptParent.setVisibility(View.GONE);
	}
	
	public boolean isReplayCache() {
		return replayCache;
	}

	public void setReplayCache(boolean replayCache) {
		this.replayCache = replayCache;
	}
	
	
	/**
	 * Returns false when there is no video. For commentary types 9 and 8, both views must be fully
	 * downloaded; otherwise only the main view counts. Example: type 8 with the main view done and
	 * the commentary view not gives false. SpeedThread calls this as well as the UI thread.
	 */
	public boolean allDownloaded() {
		boolean allDownloaded = false;
		VideoInfo videoInfo = currentVideoInfo.get();
		if (videoInfo != null) {
			boolean videoViewAllDownloaded = false;
			if (videoView != null) {
				videoViewAllDownloaded = videoView.allDownloaded();
			}
			
			switch (videoInfo.commentaryType) {
			case 9:
			case 8:
				if (commentaryVideoView != null) {
					return videoViewAllDownloaded && commentaryVideoView.allDownloaded();
				}
				break;
			default:
				break;
			}
			allDownloaded = videoViewAllDownloaded;
		}
		
		return allDownloaded;
	}
	
	/**
	 * Picks the icon from the local like record and installs the like listener; it does nothing
	 * when no video is set. prepareAndResume calls it on each resume.
	 */
	private void updatePointButton(){
		if (currentVideoInfo.get() != null) {
			if(localDataManager.isPoint(currentVideoInfo.get().videoId)){
				addPointButton.setImageResource(R.drawable.media_addpoint_selected);
			} else {
				addPointButton.setImageResource(R.drawable.media_addpoint);
			}
			addPointButton.setOnClickListener(new VideoDetailLikeListener(this));
		}
	}
	
	/**
	 * Logged-in users get the favorite state and a toggle listener. Anyone else sees the
	 * unselected icon, and a tap goes to the login listener. currentUser is re-read in onResume.
	 */
	private void updateFavoriteButton(){
		if (currentVideoInfo.get() != null) {
			if(currentUser != null) {
				if(localDataManager.isFavorite(currentVideoInfo.get().videoId)) {
					favoriteButton.setImageResource(R.drawable.media_store_selected);
				} else {
					favoriteButton.setImageResource(R.drawable.media_store);
				}
				favoriteButton.setOnClickListener(new VideoDetailFavoriteListener(this));
			} else{
				favoriteButton.setImageResource(R.drawable.media_store);
				favoriteButton.setOnClickListener(new VideoDetailLoginListener(this));
			}
		}
	}
	
	/**
	 * Sets the same icons as the two update methods, from decoded bitmaps, but installs no click
	 * listeners. The startNewPlay methods use it for a new video.
	 */
	private void updateButtonBitmaps(){
		VideoInfo videoInfo = currentVideoInfo.get();
		
		if (videoInfo != null) {
			if(localDataManager.isPoint(currentVideoInfo.get().videoId)){
				addPointButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_addpoint_selected));
			} else {
				addPointButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_addpoint));
			}
			
			if(currentUser != null) {
				if(localDataManager.isFavorite(currentVideoInfo.get().videoId)) {
					favoriteButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_store_selected));
				} else {
					favoriteButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_store));
				}
			} else{
				favoriteButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_store));
			}
		}
	}
	public void changeLoadingPrompt(String msg){
		loadingText.setText(msg);
	}
	
	public boolean promptIsShowing(){
		return false;
	}
	
	/**
	 * rePlay sends statistics itself and keeps needsStatistics cleared, so the resume that follows
	 * does not send them again.
	 */
	public void rePlay() {
		if (videoView != null) {
			if (currentVideoInfo.get() != null) {
				recordVideoStatistics();
				needsStatistics = false;
				playWhenReady();
			}
		}
	}
	// 点击重试
	public void reTry(){
		if (currentVideoInfo.get() != null) {
			if (allDownloaded()){
				hideAllPrompt();
				replayCache=true;
				if(videoView.isPrepared()){
					doResumeForRetry();
				}else{
					// When the view is not prepared, the player's before-pause-playing flag is set
					// to true before playWhenReady.
					player.setBeforePauseIsPlaying(true);
					playWhenReady();
				}				
			}else{
				replayCache=false;
				if(NetworkUtils.isNetworkAvailable()){
					if(NetworkUtils.isWifiActive()){			
						if(videoView.isPrepared()){
							resumeDownloadAndLoading();
						}else{
							player.setBeforePauseIsPlaying(true);
							playWhenReady();
						}
					}else{
						if(checkWifiOrAllowed()){
							if(videoView.isPrepared()){
								resumeDownloadAndLoading();
							}else{
								player.setBeforePauseIsPlaying(true);
								playWhenReady();
							}
							showNotWifiPlayToast();
						}
					}
					
				}else{
					Utils.showToast(getString(R.string.networkisnotavaliable), Toast.LENGTH_SHORT);
					networkPromptParent.setVisibility(View.VISIBLE);
				}
			}									
		}
	}
	
	/**
	 * Returns false when no controller exists yet.
	 */
	public boolean isCompleted() {		
		if(mediaController != null){
			return mediaController.isCompleted();
		}
		return false;
	}
	
	public void doResumeForShare() {
		if(player != null){
			player.doResumeForShare();
		}
	}
	
	/**
	 * Resumes through the share path and adds the controller's loading message.
	 */
	public void doResumeForRetry() {
		doResumeForShare();
		addLoadingMsg();
	}
	
	public boolean isNetworkNotAvailableShow(){
		return false;
	}
	
	/**
	 * Received while registered: from onCreate on the online path, and between onResume and
	 * onPause. Offline playback ignores it. A network returning before the first reply triggers a
	 * new query. Otherwise Wi-Fi resumes, and mobile data pauses and stops downloads unless play
	 * without Wi-Fi is allowed or replayCache is set. Both blocks run if both networks report
	 * active.
	 */
	public void onEvent(NetworkChangeEvent event){		
		if(isOffline){
			return;
		}
		
		if(NetworkUtils.isNetworkAvailable() && currentVideoInfo.get() == null){
			videoBizModel.queryVideoDetail(videoId);
		}else{			
			if(NetworkUtils.isWifiActive()){
				if(videoView.isPrepared()){
					resumeDownloadAndLoading();
				}else{
					player.setBeforePauseIsPlaying(true);
					playWhenReady();
				}
			}
			if(NetworkUtils.isMobileActive()){								
				if(!checkWifiOrAllowed() && !replayCache){
					if(videoView != null){
						// Pauses through the player's no-Wi-Fi path and then stops both downloads;
						// checkWifiOrAllowed has already shown the Wi-Fi prompt.
						player.doPauseForNotWifiDialog();						
						stopDownloads();
					}
				}else{
					if(videoView.isPrepared()){
						resumeDownloadAndLoading();
					}else{
						player.setBeforePauseIsPlaying(true);
						playWhenReady();
					}
				}
			}
		}
	}
	
	/**
	 * Resumes downloading only when something is left to fetch, but always shows the loading
	 * message and clears the prompts.
	 */
	private void resumeDownloadAndLoading(){
		if(!allDownloaded()){			
			player.doResumeDownload();			
		}
		addLoadingMsg();
		hideAllPrompt();		
	}
	
	/**
	 * The main view always stops downloading; the commentary view stops only for types 9 and 8.
	 */
	private void stopDownloads(){
		VideoInfo videoInfo = currentVideoInfo.get();
		
		if (videoInfo != null) {
			if (videoView != null) {
				videoView.stopDownload();
			}
						
			switch (videoInfo.commentaryType) {
			case 0:				
				break;
			case 9:
			case 8:
				if (commentaryVideoView != null) {
					commentaryVideoView.stopDownload();
				}
				break;
			}
		}
	}
	
	public void addLoadingMsg() {
		if (mediaController != null) {
			mediaController.addLoadingMsg();
		}		
	}
	
	public void showOrHideLoadingText(boolean isShow){
		if(isShow){
			loadingText.setVisibility(View.VISIBLE);	
		}else{			
			loadingText.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Fetches the biz model again instead of using videoBizModel, and does nothing without a
	 * current video.
	 */
	private void recordVideoStatistics(){
		if(currentVideoInfo.get() != null){
			BizModelManager.getInstance().getBizModel(GameVideoBizModel.class)
			.videoStatistics(currentVideoInfo.get().videoId);
		}
	}
	
	@Override
	public void onBackPressed() {
		if(!isPortrait){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			scheduleOrientationReset();
		}else{
			super.onBackPressed();
		}		
	}
		
	private void scheduleOrientationReset(){
		surfaceParent.postDelayed(new VideoDetailOrientationTask(this), 2000);
	}
	
	public void showOrHideLoadingPrompt(boolean isShow){
		if(isShow){
			loadingPromptParent.setVisibility(View.VISIBLE);
		}else{			
			loadingPromptParent.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Flips isPortrait at once instead of waiting for onConfigurationChanged. Example: in portrait
	 * it requests landscape and sets isPortrait false, so the next call requests portrait.
	 */
	public void blowUp() {
		if(isPortrait){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		isPortrait = !isPortrait;
		scheduleOrientationReset();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			favoriteButton.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);			
			titleText.setText(getResources().getString(R.string.video_detail));
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
		} else {
			isPortrait = false;
			favoriteButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			if (currentVideoInfo.get() != null) {
				titleText.setText(currentVideoInfo.get().gameName);
			}
			findViewById(R.id.bottom).setVisibility(View.GONE);
		}
		
		adjustCommentaryLayout(newConfig.orientation);
		
		if(mediaController != null){
			if(currentVideoInfo.get() != null){
				mediaController.show();
			}
			mediaController.setBlowUpBtnImg(isPortrait);	
		}
		
	}
	
	/**
	 * The commentary video box becomes 64dp square in portrait and 100dp in landscape, but only
	 * while it is visible. The audio box keeps its size and has its params reapplied only when the
	 * video box is hidden. The player layout task then runs after ANIM_INTERVAL_MS.
	 */
	private void adjustCommentaryLayout(int orientation) {
		ViewGroup.LayoutParams commentaryParentParams = commentaryParent.getLayoutParams();
		ViewGroup.LayoutParams commentaryAudioParentParams = commentaryAudioParent.getLayoutParams();		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (commentaryParent.getVisibility() == View.VISIBLE) {
				commentaryParentParams.width = Utils.dip2px(64);
				commentaryParentParams.height = Utils.dip2px(64);
			}			
		} else {
			if (commentaryParent.getVisibility() == View.VISIBLE) {
				commentaryParentParams.width = Utils.dip2px(100);
				commentaryParentParams.height = Utils.dip2px(100);
			}
		}
		if (commentaryParent.getVisibility() == View.VISIBLE) {
			commentaryParent.setLayoutParams(commentaryParentParams);
		} else {
			if (commentaryAudioParent.getVisibility() == View.VISIBLE) {
				commentaryAudioParent.setLayoutParams(commentaryAudioParentParams);
			}
		}
		
		surfaceParent.postDelayed(new VideoDetailPlayerLayoutTask(this), ANIM_INTERVAL_MS);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(this, "Dana EditFloatingActivity_detail onResume()");
	
		// Skipped work also leaves EventBus2 unregistered and the servers stopped until the next
		// full resume.
		if (!skipResumeOnce){
        	skipResumeOnce = true;
	     }else {
			VideoInfo videoInfo = currentVideoInfo.get();
			MobclickAgent.onResume(this);
			restoreOrientationIfNeeded();
			
			// The user and local data manager are re-read on every resume, so the favorite button
			// in prepareAndResume reflects the current login.
			currentUser = UserManager.getInstance().getCurUser();
			localDataManager = Utils.getManager(this);
			
			EventBus2.register(this);			
			
			// On the online path before the detail reply, videoInfo is null and no playback
			// starts; the reply calls prepareAndResume itself.
			prepareAndResume(videoInfo);
		}
	}
	
	/**
	 * Restores landscape if the activity was in landscape when it paused.
	 */
	private void restoreOrientationIfNeeded(){
		if(!wasPortrait){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			scheduleOrientationReset();
		}
	}
	
	/**
	 * Offline playback skips every network check: it hides the prompts and resumes. Online
	 * playback goes through the cache, network and Wi-Fi checks in playWhenReady.
	 */
	public void doResume(VideoInfo videoInfo){
		if (videoView != null && videoInfo != null) {
			if (isOffline) {
				hideAllPrompt();
				resumePlayback();
			} else {
				playWhenReady();
			}
 		}
	}
	
	/**
	 * Shows the toast only off Wi-Fi, at most once per instance.
	 */
	public void showNotWifiPlayToast(){
		if (!NetworkUtils.isWifiActive() && !wifiToastShown) {
			Utils.showToast(getString(R.string.media_toast_notwifi), Toast.LENGTH_LONG);
			wifiToastShown = true;
		}
	}
	
	/**
	 * Checks the cache first, so a fully downloaded video plays with no network. Then Wi-Fi plays,
	 * and mobile data plays only when allowed. Example: on mobile data with both the
	 * "isNetworking" preference and the user's allow flag false, the Wi-Fi prompt appears and
	 * nothing plays.
	 */
	private void playWhenReady() {
		if(currentVideoInfo.get() != null) {
			hideAllPrompt();
			if(allDownloaded()) {
				replayCache=true;
				resumePlayback();
			} else if(NetworkUtils.isNetworkAvailable()){
				if(NetworkUtils.isWifiActive()) {					
					resumePlayback();
				} else {	// NOT wifi
					if(checkWifiOrAllowed()){
						showNotWifiPlayToast();
						resumePlayback();
					}
				}
			} else {
				// no network, no cache
				Utils.showToast(getString(R.string.networkisnotavaliable), Toast.LENGTH_SHORT);
				networkPromptParent.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Statistics are sent once per play: needsStatistics is cleared here, and rePlay sends its
	 * own.
	 */
	private void resumePlayback(){
		if(currentVideoInfo.get() != null) { 
			player.doResume();
			if (needsStatistics) {
				recordVideoStatistics();
				needsStatistics = false;
			}
		}	
	}
	
	/**
	 * Returns true without touching the prompt when the "isNetworking" preference or the user's
	 * allow-without-Wi-Fi setting is on. Otherwise it shows the Wi-Fi prompt and returns false off
	 * Wi-Fi, or hides it and returns true on Wi-Fi.
	 */
	private boolean checkWifiOrAllowed() {
		final boolean isNetworking = prefs.getBoolean("isNetworking", false);
		boolean allow4g  = UserManager.getInstance().getAllowPlayWithOutWiFi();
		NetworkModel.NetworkType networkType = NetworkModel.getMyNetworkType(this.getApplicationContext());
		
		if (!isNetworking && !allow4g) {
			if (networkType != NetworkModel.NetworkType.NET_WIFI) {
				wifiPromptParent.setVisibility(View.VISIBLE);
				return false;
			}
			wifiPromptParent.setVisibility(View.GONE);
		}
		return true;
	}
		
	/**
	 * Showing the network-unavailable state also hides the loading prompt and shows a toast.
	 */
	public void showOrHideNetworkNotAvailable(boolean isShow){
		if(isShow){
			loadingPromptParent.setVisibility(View.GONE);
			networkPromptParent.setVisibility(View.VISIBLE);
			networkUnavailableText.setVisibility(View.VISIBLE);
			Utils.showToast(getString(R.string.media_prompt_network_notavailable), Toast.LENGTH_SHORT);
		}else{
			networkPromptParent.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(this, "Dana EditFloatingActivity_detail onPause()");
		
		// Does the work that mirrors onResume: saves the orientation, unregisters events, records
		// completion and hides the controller, pauses the player, repositions the commentary and
		// stops the servers that onResume started.
		if (!skipPauseOnce){
        	skipPauseOnce = true;
       } else {
    	   VideoInfo videoInfo = currentVideoInfo.get();
			MobclickAgent.onPause(this);
			wasPortrait = isPortrait;
			
			EventBus2.unregister(this);
			
			if(mediaController != null){
			
				// wasCompletedBeforePause is read before the controller is hidden.
				wasCompletedBeforePause = mediaController.isCompleted();
				mediaController.hide();
			}
			if(videoInfo != null) {
				player.doPause();
			}
			if(commentaryTouchListener != null){
				commentaryTouchListener.controllCommentaryLocation();
			}
			
			stopHttpServers();			
       }
	}

	@Override
	protected void onDestroy() {
		// Sets the loop flags to false without joining the threads; each loop ends after its
		// current sleep.
		if(player != null){
			player.clearHandler();			
		}
		
		speedThreadRunning = false;
		audioAnimRunning = false;
		newIntentPending.set(false);
		
		// Pairs with the registration in onCreate.
		unregisterReceiver(pauseReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {		
		super.onActivityResult(requestCode, resultCode, intent);
	    
		// 根据requestCode获取对应的UMSsoHandler
	    UMSsoHandler ssoHandler = shareDialog.getUMSocialService().getConfig().getSsoHandler(requestCode);
	    if(ssoHandler != null){
	       ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
	    }
	}

	/**
	 * Calls the lifecycle methods directly. A pause goes through onPause, which still honours
	 * skipPauseOnce, and marks pausedByReceiver. A resume runs only after such a pause. Example: a
	 * resume broadcast with no earlier pause does nothing.
	 */
	private class PauseResumeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch(intent.getIntExtra(EXTRA_IS_PAUSE, ISPAUSE_NONE)){
				case ISPAUSE_PAUSE:
					onPause();
					pausedByReceiver = true;
					Logger.debug(this, "Dana VideoDetailActivity onReceive RECEIVE_PAUSE");
					break;
				case ISPAUSE_RESUME:
					if(pausedByReceiver){
						pausedByReceiver = false;
						onResume();
						Logger.debug(this, "Dana VideoDetailActivity onReceive RECEIVE_RESUME");
					}
					break;
				default:
					break;
			}
		}
		
	}
		
	/**
	 * In portrait the title bar is always visible; in landscape it shows and hides with the
	 * controller. After each change the commentary box is repositioned.
	 */
	private class ControllerVisibilityListener implements MediaController.ControllerVisibleListener {

		@Override
		public void onShow() {
			titleBar.setVisibility(View.VISIBLE);
			if(commentaryTouchListener != null){
				commentaryTouchListener.controllCommentaryLocation();
			}
		}

		@Override
		public void onHide() {
			if (isPortrait) {
				titleBar.setVisibility(View.VISIBLE);
			} else {
				titleBar.setVisibility(View.GONE);
			}
			if(commentaryTouchListener != null){
				commentaryTouchListener.controllCommentaryLocation();
			}
			
		}
		
	}
	
	/**
	 * Shared by onResume and the first detail reply. It sets the button state, starts the servers,
	 * resets the statics and resumes. With a null video only mAACCount is reset; the other steps
	 * do nothing.
	 */
	private void prepareAndResume(VideoInfo videoInfo) {
		updatePointButton();
		updateFavoriteButton();		
		startHttpServers(videoInfo);		
		MediaCodecTrackRenderer.mAACCount = 0;
		if (videoInfo != null) {
			if (videoInfo.commentaryType != 0) {
				KanVideoView.lowerVolume = true;
			} else {
				KanVideoView.lowerVolume = false;
			}
		}
		doResume(videoInfo);		
	}
	
	/**
	 * Rejects a null video, an empty main HLS URL, or commentary without a commentary HLS URL,
	 * each with a toast and finish. Otherwise the order matters: initPlayer creates the player and
	 * controller that initCommentary needs, and setupViewPager needs currentVideoInfo set.
	 */
	private void loadVideo(final VideoInfo videoInfo) {
		if(videoInfo == null){			
			Logger.error(this, "Kai VideoDetailActivity VideoInfo from intent is null!");
			Utils.showToast(getString(R.string.videonotexist), Toast.LENGTH_SHORT);
			finish();
		}
		else if(videoInfo.videoHlsUrl == null || videoInfo.videoHlsUrl.equals("")){	
			Logger.error(this, "Kai VideoDetailActivity videoHlsUrl from videoInfo is null or empty!");
			Utils.showToast(getString(R.string.videonotexist), Toast.LENGTH_SHORT);
			finish();
		}
		else if(videoInfo.commentaryType != 0 && 
				(videoInfo.commentaryVideoHlsUrl == null || videoInfo.commentaryVideoHlsUrl.equals(""))){
			Logger.error(this, "Kai VideoDetailActivity commentaryVideoHlsUrl from videoInfo is null or empty!");
			Utils.showToast(getString(R.string.videonotexist), Toast.LENGTH_SHORT);
			finish();
		}
		else {
			currentVideoInfo.set(videoInfo);
			initPlayer(videoInfo);
			setupViewPager();
			initCommentary(videoInfo);
			
		}
	}
			
	/**
	 * Acts only when errorStatusDispose returns true. Status 0 either loads the video and resumes
	 * it, since onResume may already have run with no video, or hands it to
	 * startNewPlayForNewIntent after a new intent. Status 40000 shows the not-exist toast and
	 * finishes; any other status shows a service error toast.
	 */
	public void onEventMainThread(VideoDetailResult result) {
		if(Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)){
			switch (result.getStatusCode()) {
			case 0:								
				VideoInfo video = result.getVideoInfo();
								
				if (!newIntentPending.get()) {
					loadVideo(video);
					prepareAndResume(video);									
				}
				else {
					currentVideoInfo.set(video);					
					startNewPlayForNewIntent();
				}								
				break;
			case 40000:
				Utils.showToast(getString(R.string.videonotexist), Toast.LENGTH_SHORT);
				finish();
				break;
			default:
				Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
				break;
			}
		}		
	}
	
	/**
	 * Success selects the like icon and records the like locally. Failure shows a toast only if
	 * the video is not already recorded as liked.
	 */
	public void onEventMainThread(VideoPointEvent event) {		
		if(event.getStatusCode() == 0){
			addPointButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_addpoint_selected));
			localDataManager.pointVideo(event.getVideoId(), event.getGameId());
		}else if(!localDataManager.isPoint(currentVideoInfo.get().videoId)){
			Utils.showToast(getString(R.string.point_fail), Toast.LENGTH_SHORT);
		}		
	}
	
	/**
	 * After a successful report, stamps the watch time and caches the video through
	 * BizModelManager.asyncRun, off the UI thread.
	 */
	public void onEventMainThread(AddReportResult event) {		
		if(event.getStatusCode() == 0){			
			final VideoInfo video = currentVideoInfo.get();
			
			if (video != null) {
				video.watchTimestamp = System.currentTimeMillis();
				
				BizModelManager.asyncRun(new VideoDetailCacheTask(this, video));
			}
			
		}
	}
	
	/**
	 * Success records the favorite locally and increments the user's favoriteCount.
	 */
	public void onEventMainThread(AddFavoriteResult result){
		if(result.getStatusCode() == 0){
			Utils.showToast(getString(R.string.media_prompt_favorite), Toast.LENGTH_SHORT);
			favoriteButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_store_selected));
			localDataManager.FavoriteVideo(currentVideoInfo.get().videoId,currentVideoInfo.get().gameId);
			currentUser.favoriteCount ++;
		}else{
			Utils.showToast(getString(R.string.favorite_fail), Toast.LENGTH_SHORT);
		}
	}

	public void onEventMainThread(RemoveFavoriteResponse result){
		if(result.getStatusCode() == 0){
			Utils.showToast(getString(R.string.media_prompt_cancel_favorite), Toast.LENGTH_SHORT);
			favoriteButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.media_store));
			localDataManager.cancelFavoriteVideo(currentVideoInfo.get().videoId);
			// The count is decremented only while positive, so it never drops below zero.
			if(currentUser.favoriteCount > 0){
				currentUser.favoriteCount --;
			}
		}else{
			Utils.showToast(getString(R.string.cancel_favorite_fail), Toast.LENGTH_SHORT);
		}
	}
		
}
