/*
 * Shows video search results for the text in the shared search box. search() asks SearchService
 * for the first 10 videos, and the SearchVideoResult comes back on the main thread through
 * EventBus2, registered from onCreate to onDestroy. A refresh result is sorted by
 * VideoPlayCountComparator before it replaces the adapter's list. A load-more result is appended
 * unsorted. noDataView is shown and hidden by hand rather than as the list's empty view.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.SearchService;
import tv.milerio.mobile.bizmodel.event.SearchVideoResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.VideoListAdapter;

public class SearchVideoFragment extends Fragment {
	private View rootView;
	ListView resultList;
	private PtrClassicFrameLayout refreshLayout;
	VideoListAdapter adapter;
	private LinearLayout noDataView;
	private ProgressBar progressBar;
	private AutoCompleteTextView searchInput;
	String keyword;
	SearchService bizModel;

	boolean isRefresh = true;
	boolean isLoadingMore = false;
	
	public SearchVideoFragment () {
	}

	public SearchVideoFragment (AutoCompleteTextView input) {
		this.searchInput = input;

	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus2.register(this);
		// Fetched here rather than in a constructor, so both constructors give a fragment with a
		// SearchService.
		bizModel = BizModelManager.getInstance().getBizModel(
				SearchService.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view and its list, adapter and listeners are built once; later calls return the
		// cached view.
		if (rootView == null) {
			
			rootView = inflater.inflate(R.layout.searchfragment, null);
			
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressbars);
			refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_search_ptrFrame);
			refreshLayout.setPtrHandler(new SearchVideoRefreshListener(this));
			resultList = (ListView) rootView.findViewById(R.id.searchlist);
			noDataView = (LinearLayout) rootView.findViewById(R.id.nodata_parent);
			adapter = new VideoListAdapter(getActivity());
			// Attaching the adapter is posted to the list's queue, so it runs on a later pass of
			// the main loop after onCreateView returns.
			resultList.post(new SearchVideoSetAdapterTask(this));
			resultList.setOnScrollListener(new SearchVideoScrollListener(this));
			resultList.setOnItemClickListener(new SearchVideoItemClickListener(this));
		}

		return rootView;
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchActivity"); 						
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity"); 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}
	
	
	final void search() {
		keyword = searchInput.getText().toString();
		if (Utils.isNetWorkAvailable()) {
			// isRefresh true makes the coming result replace and sort the list; the query asks
			// from offset 0 with page size 10.
			isRefresh = true;
			showLoading();
			bizModel.queryVideo(keyword, 0, 10);
		} else {
			// Without network, any running pull-to-refresh animation is stopped as well as showing
			// the no-data view.
			refreshLayout.refreshComplete();
			showNoData();
		}
	}

	final void showNoData() {
		// No empty view is attached to the list, so noDataView stays visible until a non-empty
		// refresh result hides it.
		noDataView.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
	}
	final void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}
	
	public void onEventMainThread(SearchVideoResult event) {
	
				// handle error
				if (Utils.errorStatusDispose(event.getStatusCode(),
						event.getHttpStatusCode(), getActivity())) {
					
					// Only status code 0 touches the list; any other code is logged and the
					// loading indicators are stopped.
					if (event.getStatusCode() == 0) {
						if (isRefresh) {
							if (CollectionUtils.empty(event.getVideoInfoList())) {
								// An empty or missing result replaces the old rows with an empty
								// list and shows the no-data view.
								adapter.setItemList(new ArrayList<VideoInfo>());
								adapter.notifyDataSetChanged();
								hideLoading();
								showNoData();
								refreshLayout.refreshComplete();
							} else {
								// The event's own list is sorted and then handed to the adapter,
								// so both refer to the same reordered list.
								List<VideoInfo> videoInfos = getSortedVideoList(event
										.getVideoInfoList());
								adapter.setItemList(videoInfos);;
								adapter.notifyDataSetChanged();
								noDataView.setVisibility(View.GONE);
								hideLoading();
								refreshLayout.refreshComplete();
							}
						} else {
							
							// Load-more path: new videos are added unsorted to the adapter's own
							// list object when it has rows, e.g. 10 shown + 10 received gives 20;
							// otherwise they go into a fresh list.
							List<VideoInfo> allList = new ArrayList<VideoInfo>();
							if (!CollectionUtils.empty(event.getVideoInfoList())) {
								if (!CollectionUtils.empty(adapter
										.getItemList())) {
									allList = adapter.getItemList();
								}
								allList.addAll(event.getVideoInfoList());
								adapter.setItemList(allList);
								adapter.notifyDataSetChanged();
								hideLoading();
							} else {

								// An empty page keeps the current rows and leaves the progress bar
								// as it was; no-data shows only when nothing was loaded at all.
								if (CollectionUtils.empty(adapter
										.getItemList())) {
									showNoData();
								}
							}
						}

					} else {
						Logger.error(this, "Rowan onMyVideoResult error msg: %s",
								event.getMessage());
						hideLoading();
						refreshLayout.refreshComplete();
					}

				} else {
					// When errorStatusDispose turns the event away, the result is dropped but the
					// loading indicators are still stopped.
					hideLoading();
					refreshLayout.refreshComplete();
				}

	}
	
	
	

	/**
	 * Sorts the given video list in place
	 * 
	 * @param unsorted
	 *            : unsorted video list
	 * 
	 *            return sorted video list
	 */
	public List<VideoInfo> getSortedVideoList(
			List<VideoInfo> unsorted) {

		// Order comes from VideoPlayCountComparator, built with this fragment. Collections.sort is
		// stable, so videos the comparator ties keep their server order.
		Collections.sort(unsorted,
				new VideoPlayCountComparator(this));

		return unsorted;
	}
	
}
