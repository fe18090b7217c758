/*
 * Shows one game's detail page: a header with logo, name, category and video count, a follow
 * toggle, and a pager with the game's hottest and newest videos. The game id comes from the
 * intent's full or simple game object, and without one the screen closes at once. Each resume
 * loads category names and requests the game detail, whose result fills the header. A follow click
 * flips the button and sends a request; the result handlers then update the user's followed-games
 * cache, the local follow store and a follow counter, which onDestroy writes back to the current
 * user and openVideoDetail reports as its result.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.ShowUserPortraitActivity;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.event.DeleteFollowListResult;
import tv.milerio.mobile.bizmodel.event.FollowResult;
import tv.milerio.mobile.bizmodel.event.GameDetailResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.GameInfoListCache;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.fragment.GamedetailVideoHotestFragment;
import tv.milerio.mobile.fragment.GamedetailVideoNewestFragment;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameTabs;

public class GameDetailActivity extends FragmentActivity {
	/**
	 * Intent extra keys. The game can come as a full GameInfo or a GameSimpleInfo, and the page
	 * needs only its gameId.
	 */
	public static final String KEY_GAME_INFO = "intent_key_gameinfo";
	public static final String KEY_VIDEO_ID = "intent_key_videoid";
	public static final String KEY_GAME_SIMPLE_INFO = "intent_key_gamesimpleinfo";
	private LinearLayout backLayout;
	private Drawable addIcon;
	private Drawable checkedIcon;
	private TextView followButton;
	private ImageView logoView;
	private TextView gameNameView;
	private TextView gameTypeView;
	private TextView videoCountView;
	/**
	 * Null until it is set from the intent or by a successful detail result; the logo click and
	 * both follow handlers read it.
	 */
	private GameInfo gameInfo;
	private ImageLoader imageLoader;
	private GameModel gameBizModel;
	private String categoryName;
	private String packageName;
	private UserInfo curUser;
	private GamedetailVideoHotestFragment hotestFragment;
	private GamedetailVideoNewestFragment newestFragment;
	ViewPager viewPager;

	/**
	 * 是从哪个页面点进来的
	 */
	private int videoId;
	/**
	 * Category names keyed by gameType. When the cache's array is non-empty it replaces this one,
	 * and it labels the game once the detail arrives.
	 */
	private SparseArray<String> categoryNames = new SparseArray<String>();
	private GameInfoListCache gameInfoListCache;
	private VideoUserActionService dbManager;
	/**
	 * followCount minus initialFollowCount is the net number of follows made on this screen. For
	 * example, from 5, one follow gives 6; a follow and then an unfollow give 5 again, so no
	 * change is reported.
	 */
	private int initialFollowCount;
	private int followCount;
	private GameSimpleInfo gameSimpleInfo;
	/**
	 * 0 means no game was supplied, and onCreate closes the screen in that case.
	 */
	private int gameId = 0;
	GameTabs tabButtons;
	View hotIndicator,newIndicator;
	private GameTabs.OnTabChangeListener tabListener = new GameDetailTabListener(this);
	
	/**
	 * Fixed order: index 0 is the hottest list and index 1 the newest. The adapter returns these
	 * same instances.
	 */
	private ArrayList<Fragment> fragments ;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored from the saved state: the pager's fragments take the game in their
		// constructors and are built anew below.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_detail);
		
		
		curUser = UserManager.getInstance().getCurUser();

		Intent args = getIntent();
		gameInfo = (GameInfo) args.getSerializableExtra(KEY_GAME_INFO);
		// -1 marks that no video id was passed, and openVideoDetail then opens no video page.
		videoId = args.getIntExtra(KEY_VIDEO_ID, -1);
		gameSimpleInfo = (GameSimpleInfo) args.getSerializableExtra(KEY_GAME_SIMPLE_INFO);

		initViews();
		// When both are present, the full game object wins over the simple one.
		if (gameInfo != null) {
			gameId = gameInfo.gameId;
		} else if (gameSimpleInfo != null) {
			gameId = gameSimpleInfo.gameId;
		}
		
		if (gameId == 0) {
			Utils.showToast(getString(R.string.game_not_exist), Toast.LENGTH_SHORT);
			finish();
		} else {
			// Starts as unfollowed; updateFollowButton in onResume switches it after checking the
			// local store.
			showUnfollowedState();
			

			fragments = new ArrayList<Fragment>();

			hotestFragment = new GamedetailVideoHotestFragment(GameDetailActivity.this,gameId);
			newestFragment = new GamedetailVideoNewestFragment(GameDetailActivity.this,gameId);
			
			fragments.add(hotestFragment);
			fragments.add(newestFragment);
			viewPager.setAdapter(new GameDetailListPagerAdapter(getSupportFragmentManager()));
			viewPager.setOnPageChangeListener(new GameDetailPageChangeListener(this));
		}
	}
	
	/**
	 * Both back paths end here. It opens the video detail for the passed video id, if there is
	 * one, then returns RESULT_OK and finishes.
	 */
	private void openVideoDetail() {
		if (videoId != -1) {
			Intent intent = new Intent(this, VideoDetailActivity.class);
			// The same string as KEY_VIDEO_ID.
			intent.putExtra("intent_key_videoid", videoId);
			startActivity(intent);
		}
		// The result goes with finish; isChange tells the caller that the follows changed.
		Intent result = new Intent(this, MainActivity.class);
		if (curUser != null && initialFollowCount != followCount) {
			result.putExtra("isChange", true);
		}
		setResult(Activity.RESULT_OK, result);
		finish();
	}
	
	private void updateFollowButton() {
		if (curUser != null) {
			// Fetched here so the follow and unfollow result handlers have a cache to update; they
			// rely on this running first.
			// The user's own cache: only it holds the followed-games store the handlers write to.
			gameInfoListCache = CacheManager.getInstance().getGameInfoListCache(curUser.userId + "");
			// This only ever switches the button to followed. When the game isn't followed,
			// whatever state is showing stays.
			if (dbManager.isFollow(gameId)) {
				showFollowedState();
			}
		} else {
			showUnfollowedState();
		}
	}

	/**
	 * Uses the cached category names when there are any. It asks the server only when the cache is
	 * empty or its long refresh interval has passed, and during a refresh the cached names are
	 * still used.
	 */
	private void loadCategories() {
		SparseArray<String> cachedNames = CacheManager.getInstance().getCategoryInfoCache()
				.getCategoryInfoList();
		if (cachedNames == null || cachedNames.size() <= 0) {
			requestCategories();
		} else {
			categoryNames = cachedNames;
			if (CacheManager.getInstance().isRefreshingForLong(CacheManager.categoryInfoKey)) {
				requestCategories();
			}
		}
	}

	private void requestCategories() {
		if (Utils.isNetWorkAvailable()) {
			// The refresh time is stamped before the query is sent. When offline, nothing is
			// stamped or sent.
			CacheManager.getInstance().setRefreshTime(CacheManager.categoryInfoKey);
			gameBizModel.queryGameCategoryList();
		}
	}

	private void initViews() {
		logoView = (ImageView) findViewById(R.id.mimageheadicon);
		// Placeholder logo, shown until the game detail arrives and bindGameInfo loads the real
		// one.
		logoView.setImageBitmap(Utils.toRectangleBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.gameicon_defaults2)));
		backLayout = (LinearLayout) findViewById(R.id.backlinearlayout2);
		followButton = (TextView) findViewById(R.id.misfollow);
		gameNameView = (TextView) findViewById(R.id.mgamename);
		gameTypeView = (TextView) findViewById(R.id.mgametype);
		videoCountView = (TextView) findViewById(R.id.mvideoCount);
		imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
		

		viewPager = (ViewPager) findViewById(R.id.gamedetail_twolist);
		

		tabButtons = new GameTabs(getResources(), findViewById(R.id.gamedetail_tab_btn_group), tabListener);
		
		
		// Both tabs use the same fw_indicator id, so each lookup first narrows to its own tab view
		// to get two separate indicator views.
		hotIndicator = findViewById(R.id.gamedetail_tab_btn_group).findViewById(R.id.game_hot).findViewById(R.id.fw_indicator);
		newIndicator = findViewById(R.id.gamedetail_tab_btn_group).findViewById(R.id.game_new).findViewById(R.id.fw_indicator);
		
		
		gameBizModel = BizModelManager.getInstance().getBizModel(GameModel.class);
	}

	/**
	 * Dispatches on the clicked view's id: the back area, the logo and the follow button.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.backlinearlayout2:
			openVideoDetail();
			break;
		case R.id.mimageheadicon:
			// gameInfo is only set from the intent or a detail result; before either there is no
			// logo to show.
			if (gameInfo == null) {
				break;
			}
			Intent intentPortrait = new Intent(this, ShowUserPortraitActivity.class);
			// The regular logo URL is preferred; otherwise the big one is passed under the same
			// key.
			if (gameInfo.gameLogoUrl != null) {
				intentPortrait.putExtra("intent_key_gameimg_larger", gameInfo.gameLogoUrl);
			}  else {
				intentPortrait.putExtra("intent_key_gameimg_larger", gameInfo.gameLogoUrlBig);
			}
			startActivity(intentPortrait);
			break;
		case R.id.misfollow:
			// When offline, the click only shows a toast and the button keeps its state.
			if (!NetworkUtils.isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.neterro_followed), Toast.LENGTH_SHORT).show();
				break;
			}
				
			if (curUser != null) {
				// The button is flipped before the request is sent. Only on success do the result
				// handlers below update the cache, the store and the count.
				if (dbManager.isFollow(gameId)) {
					showUnfollowedState();
					List<Integer> gameIdList = new ArrayList<Integer>();
					gameIdList.add(gameId);
					gameBizModel.unFollowGames(gameIdList);
				} else {
					showFollowedState();
					gameBizModel.followGame(gameId);
				}
			} else {
				// Not signed in, so it opens the login screen. When this screen returns, onResume
				// re-reads the current user.
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back takes the same path as the header's back view, so the result and any follow change
		// are set here too.
		openVideoDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause.
		EventBus2.register(this);
		loadCategories();
		// Requested on every resume, so the header is refreshed each time the screen comes back.
		gameBizModel.queryGameDetail(gameId);
		MobclickAgent.onResume(this);
		curUser = UserManager.getInstance().getCurUser();
		if (curUser != null) {
			// Both counts start from the stored value, which onDestroy updates; a change made
			// before this resume is carried over, so openVideoDetail still reports it.
			int change = followCount - initialFollowCount;
			initialFollowCount = curUser.followCount;
			// For example, counts of 5 and 6 (one follow made here) with a stored value of 5 give
			// 5 and 6 again; with a stored 8 they give 8 and 9.
			followCount = initialFollowCount + change;
		}
		// Must be set before updateFollowButton, which reads the local follow store through it.
		// Clicks and the follow handlers also use it.
		dbManager = Utils.getManager(getApplicationContext());
		updateFollowButton();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		EventBus2.unregister(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (curUser != null) {
			// The net count is stored through UserManager as the current user's follow count.
			curUser.followCount = followCount;
			UserManager.getInstance().setCurUser(curUser);
		}
	}

	/**
	 * Handles the detail reply only when errorStatusDispose lets it through. Status 0 fills the
	 * header; any other status closes the screen with a message.
	 */
	public void onEventMainThread(GameDetailResult event) {
		if (Utils.errorStatusDispose(event.getStatusCode(), event.getHttpStatusCode(), this)) {
			switch (event.getStatusCode()) {
			case 0:
				gameInfo = event.getGameInfo();
				if (gameInfo == null) {
					Utils.showToast(getString(R.string.game_not_exist), Toast.LENGTH_SHORT);
					finish();
					break;
				}
				bindGameInfo();
				// Without loaded category names, the type label gets the previous categoryName,
				// which is null at first.
				if (categoryNames != null && categoryNames.size() > 0) {
					categoryName = categoryNames.get(event.getGameInfo().gameType);
					packageName = event.getGameInfo().packageName;
				}
				gameTypeView.setText(categoryName);
				break;
			case 40100:
				Utils.showToast(getString(R.string.game_not_exist), Toast.LENGTH_SHORT);
				finish();
				break;
			default:
				Utils.showToast(getString(R.string.serviceerror), Toast.LENGTH_SHORT);
				finish();
				break;
			}
		}
	}

	/**
	 * Takes the first logo URL present, in the order regular (middle size), big, small, each
	 * paired with its local path. With none, the placeholder is shown. The view's current width
	 * and height are passed as the target size.
	 */
	private void bindGameInfo() {
		if (gameInfo != null) {
			gameNameView.setText(gameInfo.gameName);
			videoCountView.setText(String.format(getString(R.string.video_count), gameInfo.videoCount));
			if (gameInfo.gameLogoUrl != null) {
				String localImage = Utils.getGamePicLocalPath(gameInfo, Utils.GameLogoSize.LOGOSIZE_MIDDLE);
				imageLoader.setImageAsync(logoView, gameInfo.gameLogoUrl, localImage, logoView.getWidth(), logoView.getHeight(), Utils.BITMAP_TYPE.RECT, null);
			} else if (gameInfo.gameLogoUrlBig != null) {
				String localImage = Utils.getGamePicLocalPath(gameInfo, Utils.GameLogoSize.LOGOSIZE_BIG);
				imageLoader.setImageAsync(logoView, gameInfo.gameLogoUrlBig, localImage, logoView.getWidth(), logoView.getHeight(), Utils.BITMAP_TYPE.RECT, null);
			} else if (gameInfo.gameLogoUrlSmall != null) {
				String localImage = Utils.getGamePicLocalPath(gameInfo, Utils.GameLogoSize.LOGOSIZE_SMALL);
				imageLoader.setImageAsync(logoView, gameInfo.gameLogoUrlSmall, localImage, logoView.getWidth(), logoView.getHeight(), Utils.BITMAP_TYPE.RECT, null);				
			} else {
				logoView.setImageBitmap(Utils.toRectangleBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.gameicon_defaults2)));
			}
		}
	}
	
	/**
	 * Unfollow reply. On success the count drops, never below 0, and the game is removed from the
	 * followed cache and from the local store.
	 */
	public void onEventMainThread(DeleteFollowListResult event) {
		if (Utils.errorStatusDispose(event.getStatusCode(), event.getHttpStatusCode(), this)) {
			if (event.getStatusCode() == 0) {
				if (followCount > 0) followCount--;
				gameInfoListCache.removeGameInfo(CacheManager.followGameKey, gameInfo);
				dbManager.cancelFollow(gameId);
			} else {
				Toast.makeText(GameDetailActivity.this, getString(R.string.follow_cancel_error), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Follow reply. Unlike the other two handlers, it is not passed through errorStatusDispose;
	 * any non-zero status only shows a toast.
	 */
	public void onEventMainThread(FollowResult event) {
		if (event.getStatusCode() == 0) {
			gameInfoListCache.cacheGameInfoList(CacheManager.followGameKey, gameInfo);
			dbManager.followGame(gameId);
			followCount++;
		} else {
			Toast.makeText(GameDetailActivity.this, getString(R.string.followfail), Toast.LENGTH_SHORT).show();
		}
	}
	
	private void showUnfollowedState() {
		addIcon = getResources().getDrawable(R.drawable.add);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are first set
		// to its minimum size; with empty bounds the icon would not show.
		addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
		followButton.setText(getResources().getString(R.string.follow));
		followButton.setCompoundDrawables(null, null, addIcon, null);
	}
    
    private void showFollowedState() {
    	followButton.setText(getResources().getString(R.string.followed));
		// Removes the add icon, so the followed state shows centred text only.
		followButton.setCompoundDrawables(null, null, null, null);
		followButton.setGravity(Gravity.CENTER_HORIZONTAL);
    }
    
    /**
     * Serves the two prebuilt fragments from the activity's list. FragmentPagerAdapter calls
     * getItem only for a page whose fragment the fragment manager doesn't already hold.
     */
    public class GameDetailListPagerAdapter extends FragmentPagerAdapter {

    	public GameDetailListPagerAdapter(FragmentManager fm) {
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


}
