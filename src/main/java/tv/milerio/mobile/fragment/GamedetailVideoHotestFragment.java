/*
 * Shows a pull-to-refresh list of the hottest videos for one game category, with a load-more
 * footer, and caches the first page under a key built from the category. Each resume resets
 * isRefresh and sends a query that carries the refresh time stored for the category. The
 * GameHotVideoListResponse handler replaces the list on a refresh or appends a further page, and
 * offline or empty first pages fall back to the cached videos and an empty view. The fragment is
 * subscribed to events from onCreate until onDestroy, so responses also arrive while it is paused.
 */
package tv.milerio.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.bizmodel.event.GameHotVideoListResponse;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.VideoListAdapter2;

public class GamedetailVideoHotestFragment extends Fragment {

	private View rootView;
	/**
	 * True while a response should replace the list as a first page, false while it should be
	 * appended; onResume sets it back to true.
	 */
	boolean loaded = false;
	private ListView listView;
	private TextView countView;
	int categoryId;
	private LinearLayout emptyLayout;
	VideoInfoCache videoCache;
	private CacheManager cacheManager;
	GameVideoBizModel videoBizModel;
	private boolean hasLoaded;
	VideoListAdapter2 videoAdapter;
	PtrClassicFrameLayout ptrFrame;
	private View footerView;
	boolean isRefresh = true;

	private final String pageName = this.getClass().getSimpleName();

	/**
	 * categoryId and videoAdapter are set only here; the no-argument constructor leaves them at 0
	 * and null.
	 */
	public GamedetailVideoHotestFragment(Context context, int id) {
		this.categoryId = id;
		videoAdapter = new VideoListAdapter2(context, id);
	}

	public GamedetailVideoHotestFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cacheManager = CacheManager.getInstance();
		videoBizModel = BizModelManager.getInstance().getBizModel(
				GameVideoBizModel.class);
		videoCache = cacheManager.getVideoInfoListCache();
		EventBus2.register(this);
	}

	private void initPtr() {
		ptrFrame = (PtrClassicFrameLayout) rootView
				.findViewById(R.id.list_view_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		ptrFrame.setInterceptEventWhileWorking(true);
		ptrFrame
				.setPtrHandler(new HotestVideoPtrHandler(GamedetailVideoHotestFragment.this));
	}

	private void initList() {
		listView = (ListView) rootView.findViewById(R.id.fragmentlistvideo);
		// The footer is added before setAdapter, the order older ListView versions need for a
		// footer to appear.
		listView.addFooterView(footerView);
		countView = (TextView) rootView.findViewById(R.id.videocounts);
		countView.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) rootView
				.findViewById(R.id.nodata_parent);
		listView.setAdapter(videoAdapter);
		listView.setOnScrollListener(new HotestVideoScrollListener(this));
		listView
				.setOnItemClickListener(new HotestVideoItemClickListener(this));

	}

	final void showFooter() {
		footerView.setVisibility(View.VISIBLE);
		footerView.setPadding(0, 0, 0, 0);
	}

	final void hideFooter() {
		footerView.setVisibility(View.GONE);
		footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and footer are built once and then reused on later onCreateView calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.phpfragment_video, null);
			footerView = inflater.inflate(R.layout.loading_bottom, null);
			initList();
			initPtr();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(true, false);
		}
		// Every resume reloads the first page, even when the list is already filled.
		isRefresh = true;
		requestVideos();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			onVisibilityChangedToUser(false, false);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			onVisibilityChangedToUser(isVisibleToUser, false);
		}
	}

	public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean force){
		if(isVisibleToUser){
			if(this.pageName!=null){
				MobclickAgent.onPageStart(pageName);
			}
		}else{
			if(this.pageName!=null){
				MobclickAgent.onPageEnd(pageName);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * 请求游戏视频列表
	 */
	final void requestVideos() {
		if (Utils.isNetWorkAvailable()) {
			// Sends the refresh time stored for this category; the response handler replaces it
			// with result.getUpdateTime() after a non-empty first page.
			long refreshTime = cacheManager
					.getRefreshTime(CacheManager.gameHotVideoKey + categoryId);
			videoBizModel.queryGameHotVideoList(categoryId, 0, 10, refreshTime);
		} else {
			// Cache is loaded before showEmpty so the empty view appears only when the cache also
			// had nothing.
			loadCachedVideos();
			showEmpty();
			ptrFrame.refreshComplete();
		}

	}

	private void loadCachedVideos() {
		// Reads the category's hot-video key; a null result leaves the adapter's current items
		// unchanged.
		List<VideoInfo> videoInfoList = videoCache.getVideoInfoList(
				CacheManager.gameHotVideoKey + categoryId, 0, 10);
		if (videoInfoList != null) {
			videoAdapter.setItemList(videoInfoList);
			videoAdapter.notifyDataSetChanged();
		}
	}

	private void showEmpty() {
		// The empty view is attached only when the adapter has no items; the ListView itself then
		// swaps in emptyLayout.
		if (videoAdapter.getCount() == 0) {
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyLayout);
		}
	}

	public void onEventMainThread(GameHotVideoListResponse result) {
		// When errorStatusDispose returns false, only the indicator is closed.
		if (!Utils.errorStatusDispose(result.getStatusCode(),
				result.getHttpStatusCode(), getActivity())) {
			ptrFrame.refreshComplete();
			return;
		}

		// On status 0, isRefresh picks between replacing the list and appending a page.
		if (result.getStatusCode() == 0) {
			if (isRefresh) {
				if (result.getVideoList() == null
						|| result.getVideoList().size() == 0) {
					// An empty first page falls back to the cached videos instead of clearing the
					// list.
					loadCachedVideos();
					showEmpty();
					ptrFrame.refreshComplete();
					return;
				} else {
					// The update time is stored first, then the page is cached, so the next query
					// carries the time of the page now in the cache.
					cacheManager
							.setRefreshTime(CacheManager.gameHotVideoKey + categoryId,
									result.getUpdateTime());
					videoCache.cacheVideoInfoList(CacheManager.gameHotVideoKey
							+ categoryId, result.getVideoList());
					videoAdapter.setItemList(result.getVideoList());
				}
			} else {
				if (result.getVideoList() == null
						|| result.getVideoList().size() == 0) {
					// An empty further page only hides the footer; the early return leaves the
					// indicator and the list untouched.
					hideFooter();
					return;
				}
				List<VideoInfo> itemList = videoAdapter.getItemList();
				if (itemList != null && itemList.size() > 0) {
					// Appends into the list the adapter returns, e.g. 10 shown plus 10 new gives
					// 20; further pages are not written to the cache.
					itemList.addAll(result.getVideoList());
				} else {
					itemList = result.getVideoList();
				}
				hideFooter();
				videoAdapter.setItemList(itemList);
			}
			ptrFrame.refreshComplete();
			videoAdapter.notifyDataSetChanged();
		} else if (BaseResult.STATUS_NO_MORE_DATA == result
				.getStatusCode()) {
			// With no more data only the footer is hidden; the indicator is not closed on this
			// path.
			hideFooter();
		} else {
			hideFooter();
			ptrFrame.refreshComplete();
		}

	}
}
