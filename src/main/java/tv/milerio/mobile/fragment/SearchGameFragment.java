/*
 * Shows game search results for the text in the shared search box. search() reads the box, shows
 * the progress bar and asks SearchService for the first 10 games. The answer arrives as a
 * SearchGameResult on the main thread through EventBus2, registered from onCreate to onDestroy.
 * isRefresh chooses whether a result replaces the adapter's list or is appended to it. The
 * refresh, scroll and click helpers built in onCreateView work on the package-visible fields.
 * Without network, search only shows the empty view.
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
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.SearchService;
import tv.milerio.mobile.bizmodel.event.SearchGameResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameListAdapter;

public class SearchGameFragment extends Fragment {
	private View rootView;
	String keyword;
	ListView resultList;
	GameListAdapter adapter;

	boolean isRefresh = true;
	boolean isLoadingMore = false;
	SearchService bizModel;
	private LinearLayout noDataView;
	private PtrClassicFrameLayout refreshLayout;
	private ProgressBar progressBar;
	private AutoCompleteTextView searchInput;

	public SearchGameFragment() {
	}

	/**
	 * Only this constructor fetches SearchService; with the no-argument constructor bizModel stays
	 * null.
	 */
	public SearchGameFragment(AutoCompleteTextView input) {
		this.searchInput = input;
		bizModel = BizModelManager.getInstance().getBizModel(
				SearchService.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus2.register(this);

	}
	
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the page name "SearchActivity".
		MobclickAgent.onPageStart("SearchActivity"); 						
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity"); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and its list, adapter and listeners are built once; later calls return the
		// cached view.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.searchfragment, null);

			refreshLayout = (PtrClassicFrameLayout) rootView
					.findViewById(R.id.list_search_ptrFrame);

			progressBar = (ProgressBar) rootView
					.findViewById(R.id.progressbars);


			refreshLayout
					.setPtrHandler(new SearchGameRefreshListener(this));

			resultList = (ListView) rootView.findViewById(R.id.searchlist);

			noDataView = (LinearLayout) rootView
					.findViewById(R.id.nodata_parent);

			adapter = new GameListAdapter(getActivity(), 3);

			// Attaching the adapter is posted to the list's queue, so it runs on a later pass of
			// the main loop after onCreateView returns.
			resultList.post(new SearchGameSetAdapterTask(this));

			resultList.setOnScrollListener(new SearchGameScrollListener(this));

			resultList.setOnItemClickListener(new SearchGameItemClickListener(
					this));
		}

		return rootView;
	}
	

	final void search() {
		keyword = searchInput.getText().toString();
		if (Utils.isNetWorkAvailable()) {
			// isRefresh true makes the coming result replace the list; the query asks from offset
			// 0 with page size 10.
			isRefresh = true;
			progressBar.setVisibility(View.VISIBLE);
			bizModel.queryGame(keyword, 0, 10);
		} else {
			showNoData();
		}
	}

	final void showNoData() {
		noDataView.setVisibility(View.VISIBLE);
		// setEmptyView lets the list show noDataView whenever its adapter is empty, from now on.
		resultList.setEmptyView(noDataView);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}

	public void onEventMainThread(SearchGameResult event) {

		// handle error
		progressBar.setVisibility(View.GONE);
		// The progress bar and refresh animation are stopped before any check, so they end even
		// when errorStatusDispose turns the event away.
		refreshLayout.refreshComplete();
		if (Utils.errorStatusDispose(event.getStatusCode(),
				event.getHttpStatusCode(), getActivity())) {

			// Only status code 0 touches the list; any other code is just logged.
			if (event.getStatusCode() == 0) {
				
				if (isRefresh) {
					if (!CollectionUtils.empty(event
							.getGameInfoList())) {
						
						adapter.setItemList(event
								.getGameInfoList());
						adapter.notifyDataSetChanged();
						progressBar.setVisibility(View.GONE);
					} else {

						// An empty or missing result replaces the old rows with an empty list,
						// then shows the no-data view.
						adapter.setItemList(new ArrayList<GameInfo>());
						adapter.notifyDataSetChanged();
						progressBar.setVisibility(View.GONE);
						showNoData();
					}
					refreshLayout.refreshComplete();
				} else {

					// Load-more path: new items are added to the adapter's own list object when it
					// has rows, e.g. 10 shown + 10 received gives 20; otherwise they go into a
					// fresh list.
					List<GameInfo> allList = new ArrayList<GameInfo>();
					if (!CollectionUtils.empty(event
							.getGameInfoList())) {
						if (!CollectionUtils.empty(adapter
								.getItemList())) {
							allList = adapter.getItemList();
						}

						allList.addAll(event.getGameInfoList());
						adapter.setItemList(allList);
						adapter.notifyDataSetChanged();
					} else {

						// An empty page keeps the current rows; no-data shows only when nothing
						// was loaded at all.
						if (CollectionUtils.empty(adapter
								.getItemList())) {
							showNoData();
						}
					}

				}


			} else {
				Logger.error(this, "Rowan onMyGamesResult error msg: %s",
						event.getMessage());
			}
		}

	}
	

}
