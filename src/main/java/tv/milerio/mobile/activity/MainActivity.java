/*
 * Hosts the home screen: a ViewPager of content fragments (discovery, an optional game page, rank,
 * personal) driven by a tab bar, plus header buttons, an update dialog and an exit dialog.
 * onCreate reads the launch flag and the stored remind text, starts push and feedback, builds the
 * views, then may check for a new version and refresh game categories. The game page is added only
 * when the launch intent sets its flag, so page positions are always found with
 * fragmentList.indexOf, not with the TAB_ constants. Click, page-change and version callbacks are
 * separate classes constructed with this activity. onResume consumes a one-shot tab request held
 * by UserManager.
 */
package tv.milerio.mobile.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.VersionModel;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.fragment.DiscoveryFragment;
import tv.milerio.mobile.fragment.GameFragment;
import tv.milerio.mobile.fragment.PersonalFragment;
import tv.milerio.mobile.fragment.RankFragment;
import tv.milerio.mobile.service.DownloadManager;
import tv.milerio.mobile.service.MessagePushIntentService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.HomeTabs;

public class MainActivity extends FragmentActivity {

	/**
	 * Tab ids read by selectTab, not pager positions: with gameAppStatus false the list is
	 * discovery, rank, personal, so TAB_RANK (2) maps to pager position 1.
	 */
	public static final int TAB_DISCOVERY = 0;
	public static final int TAB_GAME = 1;
	public static final int TAB_RANK = 2;
	public static final int TAB_PERSONAL = 3;

	private static final String NEW_VERSION_REMIND_KEY = "newVersionRemind";

	/**
	 * Taken from the launch intent extra "gameappstatus" (false when absent); it decides whether
	 * the game fragment is paged and whether HomeTabs shows its tab.
	 */
	boolean gameAppStatus;

	DiscoveryFragment discoveryFragment;
	GameFragment gameFragment;
	RankFragment rankFragment;
	PersonalFragment personalFragment;
	
	HomeTabs tabBarController;
	int screenWidth;
	PreferenceStore configPrefs;
	StringBuffer remindBuffer;

	private DownloadManager messagePushService;

	private FragmentManager fragmentManager = null;
	private Fragment currentFragment = null;

	private AtomicReference<VideoInfo> pendingVideo = new AtomicReference<VideoInfo>();
	private HomeTabs.HomeTabListener tabSelectListener = new TabChangeListener(this);
	private ViewPager contentPager;

	/**
	 * Pager pages in display order; three entries when gameAppStatus is false, four when it is
	 * true.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	
	private String newVersionRemindText;

	private FeedbackAgent feedbackAgent;

	UserInfo currentUser;
	VersionModel versionModel;
	
	String currentVersionName;
	
	private ImageView followButton;
	private ImageView searchButton;
	private ImageView moreButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		gameAppStatus = getIntent().getBooleanExtra("gameappstatus", false);

		configPrefs = new PreferenceStore(this, "config");
		// An empty default means the contains tests below cannot match, so a first launch always
		// runs the version check.
		newVersionRemindText = configPrefs.getString("newVersionRemind", "");
		remindBuffer = new StringBuffer(newVersionRemindText);
		
		//获取当前版本号
		currentVersionName = Utils.getCurrentVersionName();
		currentUser = UserManager.getInstance().getCurUser();

		initPush();
		initFeedback();
		// initViews must come before checkNewVersion and the listener setup below, because it
		// assigns versionModel, the three header buttons and contentPager; calling them earlier
		// would dereference null.
		initViews();

		// The update check is skipped when the stored remind text already holds the current
		// version followed by "-MileRio-", either with the marker in front or without it. For
		// example, for version 2.1, "-MileRio-2.1-MileRio-" in the stored text suppresses the
		// check.
		if (!newVersionRemindText.contains("-MileRio-" + currentVersionName
				+ "-MileRio-")
				&& !newVersionRemindText.contains(currentVersionName
						+ "-MileRio-")) {
			checkNewVersion();
		}
		refreshGameCategories();
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels, read after the layout is set.
		screenWidth = dm.widthPixels;
		moreButton.setOnClickListener(new MainMenuClickListener(this));
		followButton.setOnClickListener(new MainFollowClickListener(this));
		searchButton.setOnClickListener(new MainSearchClickListener(this));
		contentPager.setOnPageChangeListener(new MainPageChangeListener(this));
	}

	private void initFeedback() {
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();
		feedbackAgent.openFeedbackPush();
		PushAgent.getInstance(this).enable();
	}

	/**
	 * Queries game categories only when CacheManager reports the category key through
	 * isRefreshingForLong and the network is up. The refresh time is stamped before the query is
	 * issued, so the stamp is set even if the query later fails.
	 */
	private void refreshGameCategories() {
		GameModel gamemodel = BizModelManager.getInstance().getBizModel(
				GameModel.class);
		if (CacheManager.getInstance().isRefreshingForLong(
				CacheManager.categoryInfoKey)) {
			if (NetworkUtils.isNetworkAvailable()) {
				CacheManager.getInstance().setRefreshTime(
						CacheManager.categoryInfoKey);
				gamemodel.queryGameCategoryList();
			}
		}
	}

	private void initPush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Pushes are handled by MessagePushIntentService; onAppStart is reported after the agent
		// is enabled.
		mPushAgent.setPushIntentServiceClass(MessagePushIntentService.class);
		mPushAgent.enable();
		mPushAgent.onAppStart();
	}

	@Override
	protected void onResume() {
		// -1 means no pending request; it is reset to -1 before switching so the same request is
		// acted on only once.
		int fragmentId = UserManager.getInstance().getFragmentId();
		if (fragmentId != -1) {
			UserManager.getInstance().setFragmentId(-1);
			selectTab(fragmentId);
		}
		// Reloaded on every resume so the field matches the user UserManager holds now.
		currentUser = UserManager.getInstance().getCurUser();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void checkNewVersion() {
		if (NetworkUtils.isNetworkAvailable()) {
			// Skipped entirely when offline; the result goes to MainVersionListener, which
			// receives this activity.
			versionModel.hasNewVersion(new MainVersionListener(this));
		}
	}

	/** 下载提示框 */
	void showUpdateDialog(String remindString) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.activity_exit, null);
		final TextView load = (TextView) view.findViewById(R.id.exittext);
		final TextView yes = (TextView) view.findViewById(R.id.exitload);
		final TextView no = (TextView) view.findViewById(R.id.exitcancel);

		final TextView updateContent = (TextView) view
				.findViewById(R.id.updatecontent);
		load.setText(getResources().getString(R.string.isdownloadupdate));
		yes.setText(getResources().getString(R.string.yes));
		no.setText(getResources().getString(R.string.no));
		AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).show();
		alertDialog.setCanceledOnTouchOutside(false);
		// With both flags off, neither an outside touch nor the back key closes the dialog; only
		// the two buttons remain.
		alertDialog.setCancelable(false);

		updateContent.setVisibility(View.VISIBLE);
		updateContent.setText("" + remindString);
		yes.setOnClickListener(new DownloadConfirmListener(this, alertDialog));
		no.setOnClickListener(new RemindSaveListener(this, alertDialog));
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		fragmentManager = getSupportFragmentManager();
		discoveryFragment = new DiscoveryFragment();
		gameFragment = new GameFragment();
		rankFragment = new RankFragment();
		personalFragment = new PersonalFragment();

		fragmentList.add(discoveryFragment);
		if (gameAppStatus) {
			fragmentList.add(gameFragment);
		}
		fragmentList.add(rankFragment);
		fragmentList.add(personalFragment);

		followButton = (ImageView) findViewById(R.id.follow);
		searchButton = (ImageView) findViewById(R.id.search);
		moreButton = (ImageView) findViewById(R.id.more);

		contentPager = (ViewPager) findViewById(R.id.vp_content);
		// ViewPager raises any limit below 1 to 1, so one neighbouring page on each side is still
		// kept alive.
		contentPager.setOffscreenPageLimit(0);
		MainPagerAdapter adapter = new MainPagerAdapter(this,
				getSupportFragmentManager());
		contentPager.setAdapter(adapter);

		// HomeTabs receives the same gameAppStatus so its tabs line up with the pages in
		// fragmentList.
		tabBarController = new HomeTabs(getResources(),
				findViewById(R.id.tab_btn_group), tabSelectListener,
				gameAppStatus);
		versionModel = BizModelManager.getInstance().getBizModel(
				VersionModel.class);
	}

	/**
	 * Switches the pager to the page holding fragment and does nothing when it is already
	 * currentFragment. If the target is the game fragment and GameFragment's static refreshing
	 * flag is set, its auto refresh starts before the switch.
	 */
	void showFragment(Fragment fragment) {
		if (fragment != currentFragment) {
			//如果选择的Fragment是GameFragment，根据标记自动刷新
			if (fragment == gameFragment) {
				if(GameFragment.refreshing) {
					gameFragment.autoRefreshPtr();
				}
			} 
			contentPager.setCurrentItem(fragmentList.indexOf(fragment));
		}
	}
	
	/**
	 * Maps a TAB_ id to a pager position; unknown ids fall back to discovery. When the game page
	 * is absent, indexOf returns -1 for TAB_GAME and ViewPager clamps that to the first page.
	 */
	private void selectTab(int currentTabId) {
		switch (currentTabId) {
		case TAB_DISCOVERY:
			contentPager.setCurrentItem(fragmentList.indexOf(discoveryFragment));
			break;
		case TAB_GAME:
			contentPager.setCurrentItem(fragmentList.indexOf(gameFragment));
			break;
		case TAB_RANK:
			contentPager.setCurrentItem(fragmentList.indexOf(rankFragment));
			break;
		case TAB_PERSONAL:
			contentPager.setCurrentItem(fragmentList.indexOf(personalFragment));
			break;
		default:
			contentPager.setCurrentItem(fragmentList.indexOf(discoveryFragment));
			break;
		}
	}

	/**
	 * 处理回退事件
	 */
	@Override
	public void onBackPressed() {
		LayoutInflater lay = LayoutInflater.from(this);
		View view = lay.inflate(R.layout.activity_exit, null);
		TextView yes = (TextView) view.findViewById(R.id.exitload);
		TextView no = (TextView) view.findViewById(R.id.exitcancel);
		TextView update = (TextView) view.findViewById(R.id.updatecontent);
		// The exit prompt reuses the update dialog layout, so the update text area is hidden.
		update.setVisibility(View.GONE);
		AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).show();
		// setCancelable is left at its default, so the back key can still close this dialog while
		// outside touches cannot.
		alertDialog.setCanceledOnTouchOutside(false);
		yes.setOnClickListener(new MainBackClickListener(this));
		no.setOnClickListener(new MainDialogDismissListener(this, alertDialog));

	}

}
