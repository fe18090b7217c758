/*
 * Shows a pull-to-refresh, sticky-header game list that combines a hot-game section with a paged
 * list of games for one category, and keeps both filled from caches. On each resume the fragment
 * registers on EventBus2, fills the adapter from the caches, and sends network queries when a
 * cache is empty or its key is flagged by CacheManager.isRefreshing. The results come back as
 * events handled by the onEventMainThread methods, which update the adapter, the caches and the
 * pull indicator. isRefresh decides whether a category result replaces the list as a first page or
 * is appended as a further page. A category picked in another screen arrives through
 * onActivityResult, which switches categoryId and reloads.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.SearchService;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.bizmodel.event.AllGameListResult;
import tv.milerio.mobile.bizmodel.event.DeleteFollowListResult;
import tv.milerio.mobile.bizmodel.event.FollowResult;
import tv.milerio.mobile.bizmodel.event.HotGameListResponse;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.GameInfoListCache;
import tv.milerio.mobile.cache.GameSimpleInfoListCache;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameListAdapter2;

public class GameFragment extends Fragment {

	/**
	 * Request codes matched in onActivityResult: REQUEST_CATEGORY results carry a new category,
	 * and REQUEST_REFRESH results carry an isChange flag.
	 */
	static final int REQUEST_CATEGORY = 0;
	static final int REQUEST_REFRESH = 1;
	/**
	 * Same value as the platform's Activity.RESULT_OK (-1), compared against resultCode.
	 */
	private static final int RESULT_OK = -1;

	/**
	 * Static, so its value is shared by every instance; in this class only loadCategoryGames
	 * writes it, always to false.
	 */
	public static boolean refreshing = false;
	GameListAdapter2 adapter;
	private DisplayMetrics metrics;
	private StickyListHeadersListView gameListView;
	/**
	 * True while the next AllGameListResult should replace the list as a first page, false while
	 * it should be appended; autoRefreshPtr sets it back to true.
	 */
	boolean isRefresh = true;
	PtrClassicFrameLayout ptrFrame;
	private View rootView;
	private String categoryName;
	int categoryPosition;
	boolean loaded = false;
	// BizModel stuff
	GameModel gameBizModel;
	UserInfo curUser;
	SearchService gameListBizModel;
	GameInfoListCache gameInfoCache;
	/**
	 * Game whose follow state is changing; the follow and unfollow handlers act only while it is
	 * non-null, switch followButton's background, and clear it after success so a repeated event
	 * does nothing.
	 */
	GameInfo followingGame;
	GameSimpleInfoListCache simpleInfoCache;
	VideoUserActionService followDb;
	private View footerView;
	View followButton;
	/**
	 * Stays 0 until a category result sets it; it is both the query parameter and the suffix of
	 * the category's cache keys.
	 */
	int categoryId;
	private final String pageName = this.getClass().getSimpleName();
	private boolean userVisible;

	private GameListAdapter2.GameActionListener adapterListener = new GameFollowListener(
			this);

	/**
	 * Business models and caches are looked up at construction, before any view exists, so the
	 * load methods can use them as soon as onResume runs.
	 */
	public GameFragment() {
		gameBizModel = BizModelManager.getInstance().getBizModel(
				GameModel.class);
		gameListBizModel = BizModelManager.getInstance().getBizModel(
				SearchService.class);
		gameInfoCache = CacheManager.getInstance().getGameInfoListCache();
		simpleInfoCache = CacheManager.getInstance()
				.getGameSimpleInfoListCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new object on every call, but it reaches the adapter only on the first call, when the
		// view is built below.
		metrics = new DisplayMetrics();
		// The root view is built once and reused across view recreation, so the list, footer and
		// pull frame are set up only once; onDestroyView detaches it from its old parent so it can
		// be attached again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_game, null);
			initPtr(rootView);
			initListView(rootView);
		}
		return rootView;
	}

	private void initListView(View rootView) {
		// The category label shows the all-games string until a category result replaces it.
		categoryName = getActivity().getResources().getString(R.string.all_game);
		gameListView = (StickyListHeadersListView) rootView
				.findViewById(R.id.all_game_list);

		footerView = View.inflate(getActivity(), R.layout.loading_bottom, null);
		// The footer is added before setAdapter, the order older ListView versions need for a
		// footer to appear.
		gameListView.addFooterView(footerView);
		adapter = new GameListAdapter2(getActivity(), adapterListener,
				getScreenMetrics(metrics));
		gameListView.setAdapter(adapter);
		// The loading footer stays hidden until a load-more scroll shows it.
		hideFooter();
		gameListView.setOnScrollListener(new GameLoadMoreScrollListener(this));
		adapter.setOnGameClickListener(new GameHotClickListener(this));
	}

	public void autoRefreshPtr() {
		isRefresh = true;
		loadCategoryGames();
	}

	final void showFooter() {
		footerView.setVisibility(View.VISIBLE);
		footerView.setPadding(0, 0, 0, 0);
	}

	final void hideFooter() {
		footerView.setVisibility(View.GONE);
		// A top padding of minus the footer's height collapses its row; before the first layout
		// getHeight is 0, so the padding is then 0 as well.
		footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
	}

	private void initPtr(View rootView) {
		ptrFrame = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.list_view_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setInterceptEventWhileWorking(true);

		// Horizontal drags do not start a pull-to-refresh.
		ptrFrame.disableWhenHorizontalMove(true);
		ptrFrame.setPtrHandler(new GameRefreshListener(this));
	}

	private DisplayMetrics getScreenMetrics(DisplayMetrics metrics) {
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		return metrics;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The fragment is subscribed to result events only between onResume and onPause, where it
		// unregisters.
		EventBus2.register(this);
		if (adapter != null) {
			// Adapter is null only if the view was never created; the current user is handed over
			// on each resume so follow state reflects any login change.
			adapter.setCurUserInfo(UserManager.getInstance().getCurUser());
		}
		// Both lists are loaded on every resume: the cache is shown first, and a request is sent
		// only when needed.
		loadCategoryGames();
		loadHotGames();
		// Analytics page timing starts here only when the fragment is the visible page; otherwise
		// setUserVisibleHint starts it.
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(true, false);
		}
	}

	@Override
	public void onPause() {
		EventBus2.unregister(this);
		super.onPause();
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(false, false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The analytics call runs only when resumed; before that, onResume and onPause report
		// visibility instead.
		userVisible = isVisibleToUser;
		if (isResumed()) {
			onVisibilityChangedToUser(isVisibleToUser, false);
		}
	}

	public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean force) {
		if (isVisibleToUser) {
			if (pageName != null) {
				MobclickAgent.onPageStart(pageName);
			}
		} else {
			if (pageName != null) {
				MobclickAgent.onPageEnd(pageName);
			}
		}
	}

	/**
	 * load 分类游戏列表缓存
	 * */
	private void loadCategoryGames() {
		refreshing = false;
		// A non-empty cached list is shown at once and closes the pull indicator; a request is
		// still sent when CacheManager flags the category key as due for refresh, and an empty or
		// missing cache always triggers one.
		List<GameInfo> gameInfoList = gameInfoCache.getGameInfoList(categoryId);
		adapter.setGameName(categoryName);
		if (gameInfoList != null && gameInfoList.size() > 0) {
			adapter.setAllGameList(gameInfoList);
			ptrFrame.refreshComplete();
			if (CacheManager.getInstance().isRefreshing(CacheManager.allGameKey + categoryId)) {
				requestCategoryGames();
			}
		} else {
			requestCategoryGames();
		}
	}

	/**
	 * load 热门游戏列表缓存
	 * */
	private void loadHotGames() {
		// Same cache-first pattern for the hot section, without touching the pull indicator.
		List<GameSimpleInfo> gameInfoList = simpleInfoCache.getGameInfoList();
		if (gameInfoList != null && gameInfoList.size() > 0) {
			adapter.setHotGameList(gameInfoList);
			if (CacheManager.getInstance().isRefreshing(CacheManager.hotGameKey)) {
				requestHotGames();
			}
		} else {
			requestHotGames();
		}
	}

	private void requestHotGames() {
		if (Utils.isNetWorkAvailable()) {
			// The refresh time is stamped before the query is sent, so the key is marked as
			// fetched even if the response fails.
			CacheManager.getInstance().setRefreshTime(CacheManager.hotGameKey);
			gameBizModel.queryHotGameList(0, 10);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results act, and data is then read directly, so such a result must carry
		// an Intent; every other result code is ignored.
		if (requestCode == REQUEST_CATEGORY) {
			switch (resultCode) {
				case RESULT_OK:
					// Missing "key" or "Position" extras fall back to 0.
					categoryId = data.getIntExtra("key", 0);
					categoryName = data.getStringExtra("TypeName");
					adapter.setGameCategory(categoryName);
					categoryPosition = data.getIntExtra("Position", 0);
					autoRefreshPtr();
					break;
				default:
					break;
			}
		} else if (requestCode == REQUEST_REFRESH) {
			switch (resultCode) {
				case RESULT_OK:
					// The list reloads only when the returning screen reports a change.
					boolean isChange = data.getBooleanExtra("isChange", false);
					if (isChange)
						autoRefreshPtr();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 请求分类游戏列表
	 */
	private void requestCategoryGames() {
		if (Utils.isNetWorkAvailable()) {
			CacheManager.getInstance().setRefreshTime(CacheManager.allGameKey + categoryId);
			gameListBizModel.queryGameList(categoryId, 0, 20);
		} else {
			// Offline, the indicator is closed here because no response event will arrive to close
			// it.
			ptrFrame.refreshComplete();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Writes curUser back to UserManager so follow-count changes made by the follow handlers
		// outlive this view.
		if (curUser != null) {
			UserManager.getInstance().setCurUser(curUser);
		}
		if (rootView != null) {
			// Detaching from the parent lets onCreateView return the same root view later without
			// the "child already has a parent" error.
			final ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
	}

	public void onEventMainThread(HotGameListResponse result) {
		// Results that Utils.errorStatusDispose rejects are dropped; on status 0 the hot list is
		// shown at once and the cache write is handed to BizModelManager.asyncRun.
		if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(),
				UserManager.getInstance().getContext())) {
			if (result.getStatusCode() == 0) {
				adapter.setHotGameList(result.getGameList());
				BizModelManager.asyncRun(new GameListCacheRunnable(this, result));
			}
		}
	}

	public void onEventMainThread(AllGameListResult result) {
		// Three outcomes: status 0, STATUS_NO_MORE_DATA and any other status; results rejected by
		// errorStatusDispose only close the indicator in the last else.
		if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(),
				getActivity())) {
			if (result.getStatusCode() == 0) {
				// 第一页数据
				if (isRefresh) {
					// An empty first page removes the category's cache and shows the no-data
					// state; the early return skips the shared tail, so the label and indicator
					// are set here.
					if (result.getGameList() == null || result.getGameList().size() == 0) {
						gameInfoCache.removeGameInfoList(categoryId);
						adapter.setIsNoData(true);
						adapter.setState(0);
						adapter.setAllGameList(new ArrayList<GameInfo>());
						adapter.setGameName(categoryName);
						ptrFrame.refreshComplete();
						return;
					} else {
						adapter.setIsNoData(false);
						adapter.setGameName(categoryName);
						adapter.setAllGameList(result.getGameList());
						gameInfoCache.cacheGameInfoList(result.getGameList(), categoryId);
					}
				} else {

					// An empty further page only hides the footer and redraws the existing list.
					if (result.getGameList() == null || result.getGameList().size() == 0) {
						hideFooter();
						if (adapter.getAllGameList() != null) {
							adapter.notifyDataSetChanged();
						}
						ptrFrame.refreshComplete();
						return;
					}
					adapter.setIsNoData(false);
					List<GameInfo> allGameList = adapter.getAllGameList();
					if (allGameList != null && allGameList.size() > 0) {
						// Appends into the list the adapter returns, e.g. 20 shown plus 20 new
						// gives 40, and the full 40 are cached so a later resume restores every
						// loaded page.
						allGameList.addAll(result.getGameList());
					} else {
						// With no current list, the new page becomes the list.
						allGameList = result.getGameList();
					}
					hideFooter();
					adapter.setAllGameList(allGameList);
					gameInfoCache.cacheGameInfoList(allGameList, categoryId);
				}
				adapter.notifyDataSetChanged();
			} else if (BaseResult.STATUS_NO_MORE_DATA == result.getStatusCode()) {
				if (isRefresh) {
					// On a refresh, the category's cache is removed only when the result has no
					// list at all.
					if (result.getGameList() == null) {
						gameInfoCache.removeGameInfoList(categoryId);
						adapter.setIsNoData(true);
						adapter.setState(0);
						adapter.setAllGameList(new ArrayList<GameInfo>());
					}
				}
				hideFooter();
			} else {
				if (isRefresh) {
					if (result.getGameList() == null) {
						gameInfoCache.removeGameInfoList(categoryId);
						adapter.setIsNoData(true);
						adapter.setState(0);
						adapter.setAllGameList(new ArrayList<GameInfo>());
					}
				}
				// Any other status shows a toast with the status code appended and clears the
				// adapter's list, while the cache is removed only on a refresh with no list.
				adapter.setIsNoData(false);
				hideFooter();
				Utils.showToast(getActivity().getString(R.string.request_error) + result.getStatusCode(),
						Toast.LENGTH_SHORT);
				adapter.setAllGameList(null);
				adapter.notifyDataSetChanged();
			}
			// Shared tail for every accepted result that did not return early.
			adapter.setGameName(categoryName);
			ptrFrame.refreshComplete();
		} else {
			ptrFrame.refreshComplete();
		}
	}

	public void onEventMainThread(DeleteFollowListResult result) {
		if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(),
				getActivity())) {
			if (result.getStatusCode() == 0) {
				// On success the button goes back to the add icon, the local follow record and
				// cached follow entry are removed, and followCount drops by one but never below
				// zero.
				if (followingGame != null) {
					followButton.setBackgroundResource(R.drawable.followadd);
					followDb.cancelFollow(followingGame.gameId);
					if (curUser.followCount > 0) {
						curUser.followCount--;
					}
					gameInfoCache.removeGameInfo(CacheManager.followGameKey, followingGame);
					followingGame = null;
					Toast.makeText(getActivity(), getActivity().getString(R.string.follow_cancel),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), getActivity().getString(R.string.follow_cancel_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void onEventMainThread(FollowResult result) {
		// Unlike the unfollow handler, this one does not pass the status through
		// errorStatusDispose; any non-zero code shows the failure toast.
		if (result.getStatusCode() == 0) {
			if (followingGame != null) {
				followButton.setBackgroundResource(R.drawable.followed);
				followDb.followGame(followingGame.gameId);
				curUser.followCount++;
				gameInfoCache.cacheGameInfoList(CacheManager.followGameKey, followingGame);
				followingGame = null;
				Toast.makeText(getActivity(), getActivity().getString(R.string.followsucc),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getActivity().getString(R.string.followfail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
