/*
 * Shows a pull-to-refresh list of the newest videos for one game category, with a load-more footer
 * and an empty view. Each resume resets isRefresh and queries the first page, and the
 * GameLatestVideoListResponse handler replaces the list on a refresh or appends a further page. In
 * this class nothing is cached, so offline or empty first pages only show the empty view. The
 * fragment is subscribed to events from onCreate until onDestroy, so responses also arrive while
 * it is paused.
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
import tv.milerio.mobile.bizmodel.event.GameLatestVideoListResponse;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.VideoListAdapter2;

public class GamedetailVideoNewestFragment extends Fragment {

	private View rootView;
	private ListView listView;
	private TextView countView;
	int categoryId;
	private LinearLayout emptyLayout;
	GameVideoBizModel videoBizModel;
	boolean hasLoaded = false;
	private TextView emptyView;
	VideoListAdapter2 videoAdapter;
	PtrClassicFrameLayout ptrFrame;
	private View footerView;
	/**
	 * True while a response should replace the list as a first page, false while it should be
	 * appended; onResume sets it back to true.
	 */
	boolean isRefresh = true;
	private final String pageName = this.getClass().getSimpleName();

	/**
	 * categoryId and videoAdapter are set only here; the no-argument constructor leaves them at 0
	 * and null.
	 */
	public GamedetailVideoNewestFragment(Context context, int id) {
		this.categoryId = id;
		videoAdapter = new VideoListAdapter2(context, id);
	}

	public GamedetailVideoNewestFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		videoBizModel = BizModelManager.getInstance().getBizModel(
				GameVideoBizModel.class);
		EventBus2.register(this);

	}

	private void initList() {
		listView = (ListView) rootView.findViewById(R.id.fragmentlistvideo);
		countView = (TextView) rootView.findViewById(R.id.videocounts);
		countView.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.nodata_parent);
		listView.setAdapter(videoAdapter);
		listView.setOnScrollListener(new NewestVideoScrollListener(this));
		listView
				.setOnItemClickListener(new NewestVideoItemClickListener(this));

	}

	private void initPtr() {
		ptrFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_frame);
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// With interception off, touches still reach the list while a refresh is running.
		ptrFrame.setInterceptEventWhileWorking(false);
		ptrFrame.setPtrHandler(new NewestVideoPtrHandler(this));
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
	/**
	 * 请求游戏视频列表
	 */
	final void requestVideos() {
		if (Utils.isNetWorkAvailable()) {
			videoBizModel.queryGameLatestVideoList(categoryId, 0, 10);
		} else {
			// Offline, the empty view appears only if the list has no rows, and the indicator is
			// closed because no response will arrive.
			showEmpty();
			ptrFrame.refreshComplete();
		}

	}

	private void showEmpty() {
		// The empty view is attached only when the ListView reports no rows; the ListView then
		// swaps in emptyLayout itself.
		if (listView.getCount() == 0) {
			listView.setVisibility(View.VISIBLE);
			listView.setEmptyView(emptyLayout);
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

	public View getEmptyView() {
		return emptyView;
	}

	public void onEventMainThread(GameLatestVideoListResponse result) {
		if (!Utils.errorStatusDispose(result.getStatusCode(),
				result.getHttpStatusCode(), getActivity())) {
			// A rejected status hides the footer and closes the indicator.
			hideFooter();
			ptrFrame.refreshComplete();
			return;
		}
		// On status 0, isRefresh picks between replacing the list and appending a page.
		if (result.getStatusCode() == 0) {
			// 第一页数据
			if (isRefresh) {
				if (result.getVideoList() == null
						|| result.getVideoList().size() == 0) {
					// An empty first page keeps whatever the adapter already holds and only shows
					// the empty view if that is nothing.
					showEmpty();
					ptrFrame.refreshComplete();
					return;
				}

				videoAdapter.setItemList(result.getVideoList());
			} else {
				if (result.getVideoList() == null
						|| result.getVideoList().size() == 0) {
					// An empty further page only hides the footer; the early return leaves the
					// indicator open.
					hideFooter();
					return;
				}
				List<VideoInfo> itemList = videoAdapter.getItemList();
				if (itemList != null && itemList.size() > 0) {
					// Appends into the list the adapter returns, e.g. 10 shown plus 10 new gives
					// 20.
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
