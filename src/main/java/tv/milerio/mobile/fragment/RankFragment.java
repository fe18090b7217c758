/*
 * Shows a day or week video ranking in a single list shared by both tabs, with pull-to-refresh and
 * a footer for paging. A tab load asks GameVideoBizModel for its ranking and passes the last
 * update time stored in CacheManager. When offline, or when a first page comes back empty, it
 * shows the VideoInfoCache copy instead. A successful first page is written back to that cache
 * with its update time, so later offline loads can show it. Results arrive as
 * DayRankVideoListResult or WeekRankVideoListResult events, and the fragment is registered on
 * EventBus2 only between onResume and onPause. The day tab is clicked in code at start, and each
 * resume triggers an automatic refresh.
 */
package tv.milerio.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import tv.milerio.mobile.bizmodel.event.DayRankVideoListResult;
import tv.milerio.mobile.bizmodel.event.WeekRankVideoListResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.utils.Utils;

public class RankFragment extends Fragment {
    private View rootView;
    private LayoutInflater inflater;
    ListView rankList;
    TextView dayRankText;
    TextView weekRankText;
    /**
     * One adapter holds whichever ranking was loaded last; day and week results both replace its
     * items.
     */
    VideoRankAdapter rankAdapter;
    GameVideoBizModel bizModel;
    /**
     * Tab colors, read from resources in initData.
     */
    int focusBgColor;
    int whiteColor;
    int grayColor;
    private VideoInfoCache videoCache;
    /**
     * When true, a result replaces the list and updates the cache; when false, it is appended as a
     * further page.
     */
    boolean firstPage = true;
    boolean initialLoad = true;
    boolean pendingRefresh = false;
    /**
     * The CacheManager singleton, used here to store the refresh time for each ranking key; that
     * time is sent with each query and updated from each successful first page.
     */
    CacheManager refreshTimeStore = CacheManager.getInstance();
    private final String pageName = getClass().getSimpleName();

    private View loadingView;
    private TextView titleText;

    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    private boolean visibleHint;
    /**
     * A single listener instance serves both tab texts.
     */
    private View.OnClickListener tabClickListener = new RankTabClickListener(this);

    PtrClassicFrameLayout refreshFrame;

    private void initData() {
        bizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
        videoCache = CacheManager.getInstance().getVideoInfoListCache();
        focusBgColor = getActivity().getResources().getColor(R.color.bg_rank_focus_color);
        grayColor = getActivity().getResources().getColor(R.color.font_color_gray);
        whiteColor = getActivity().getResources().getColor(R.color.font_color_white);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData runs on every call, before the cached-view check, so the model, cache and
        // colors are fetched again even when rootView is reused.
        initData();
        if (rootView == null) {
            this.inflater = inflater;
            rankAdapter = new VideoRankAdapter(getActivity());
            rootView = this.inflater.inflate(R.layout.fragment_rank, null);
            initRefresh(rootView);
            initListView(rootView);
            dayRankText = (TextView) rootView.findViewById(R.id.day_rank);
            dayRankText.setOnClickListener(tabClickListener);
            weekRankText = (TextView) rootView.findViewById(R.id.week_rank);
            weekRankText.setOnClickListener(tabClickListener);
            rankList.setOnItemClickListener(new RankItemClickListener(this));
        }
        return rootView;
    }

    private void initListView(View view) {

        rankList = (ListView) view.findViewById(R.id.list_view);

        // The footer is added before setAdapter, which older ListView versions require, and is
        // hidden right away; its height is then 0, so hideLoading sets no offset.
        loadingView = View.inflate(getActivity(), R.layout.loading_bottom, null);
        rankList.addFooterView(loadingView);
        rankList.setAdapter(rankAdapter);
        hideLoading();
        //滚动处理（翻页）
        rankList.setOnScrollListener(new RankScrollListener(this));
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setPadding(0, 0, 0, 0);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // A negative top padding equal to the view's height collapses the footer's space as well
        // as hiding it.
        loadingView.setPadding(0, loadingView.getHeight() * -1, 0, 0);
    }

    private void initRefresh(View rootView) {
        refreshFrame = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        // False, so touches still reach the list while a refresh is running.
        refreshFrame.setInterceptEventWhileWorking(false);
        //下拉刷新
        refreshFrame.setPtrHandler(new RankRefreshListener(this));
    }

    final void loadDayRank() {
        if (Utils.isNetWorkAvailable()) {
            // Sends the stored refresh time for the day key; the answer arrives as a
            // DayRankVideoListResult event.
            bizModel.queryDayRank(1, 0, 20, refreshTimeStore.getRefreshTime(CacheManager.dayRankVideoKey));
        } else {
            // With no network, the cached day list is shown instead.
            loadDayRankCache();
        }
    }

    private void loadDayRankCache() {
        // Reads the cache with the same 0 and 20 that the network request uses.
        List<VideoInfo> rankList = videoCache.getVideoInfoList(CacheManager.dayRankVideoKey, 0, 20);
        // A null cache leaves the list as it was; the refresh spinner is stopped either way.
        refreshFrame.refreshComplete();
        if (rankList != null) {
            rankAdapter.setItemList(rankList);
            rankAdapter.notifyDataSetChanged();
        }
    }

    final void loadWeekRank() {
        if (Utils.isNetWorkAvailable()) {
            // Same flow as loadDayRank, using the week key and the week event.
            bizModel.queryWeekRank(7, 0, 20, refreshTimeStore.getRefreshTime(CacheManager.weekRankVideoKey));
        } else {
            loadWeekRankCache();
        }
    }

    private void loadWeekRankCache() {
        // The refresh is ended before the null check, so the spinner stops even when no week list
        // is cached.
        List<VideoInfo> rankList = videoCache.getVideoInfoList(CacheManager.weekRankVideoKey, 0, 20);
        refreshFrame.refreshComplete();
        if (rankList != null) {
            rankAdapter.setItemList(rankList);
            rankAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clicking the day tab runs tabClickListener, so the first load takes the same path as a
        // user's tap.
        dayRankText.performClick();
    }


    @Override
    public void onResume() {
        // Registered before super.onResume and before autoRefresh below, so the fragment is
        // already on the bus when that refresh's result is posted.
        EventBus2.register(this);
        super.onResume();
        // Starts the pull-to-refresh on every resume, which shows the header and calls the handler
        // set in initRefresh.
        refreshFrame.autoRefresh();
        if (this.getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }

    }

    @Override
    public void onPause() {
        // From here until the next resume the fragment is off the bus.
        EventBus2.unregister(this);
        super.onPause();
        if (this.getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleHint = isVisibleToUser;
        // Before resume the hint is only stored; onResume reports the page start itself.
        if (!isResumed()) {
            return;
        }
        onVisibilityChangedToUser(isVisibleToUser, false);
    }

    public void onVisibilityChangedToUser(boolean isVisible, boolean isLive) {
        if (isVisible) {
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName);
            }
        } else {
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //destroy之前先移除rootView，这样返回的Fragment在create的时候才会获取到布局
        if (rootView != null) {
            // rootView outlives the fragment's view and is returned again by onCreateView; a view
            // that still has a parent cannot be added to a new container, since Android throws
            // IllegalStateException for that.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }


    public void onEventMainThread(DayRankVideoListResult dayRankResult) {
        if (Utils.errorStatusDispose(dayRankResult.getStatusCode(), dayRankResult.getHttpStatusCode(), getActivity())) {
            if (dayRankResult.getStatusCode() == 0) {
                if (firstPage) {
                    // An empty first page falls back to the cached day list instead of clearing
                    // the list, and that path also ends the refresh.
                    if (dayRankResult.getVideoList() == null || dayRankResult.getVideoList().size() == 0) {
                        loadDayRankCache();
                        return;
                    }
                    refreshFrame.refreshComplete();
                    rankAdapter.setItemList(dayRankResult.getVideoList());
                    // The list and its update time are stored together, so the next query and any
                    // offline load match this page.
                    videoCache.cacheVideoInfoList(CacheManager.dayRankVideoKey, dayRankResult.getVideoList());
                    refreshTimeStore.setRefreshTime(CacheManager.dayRankVideoKey, dayRankResult.getUpdateTime());
                } else {
                    if (dayRankResult.getVideoList() == null || dayRankResult.getVideoList().size() == 0) {
                        hideLoading();
                        return;
                    }
                    // A later page is appended to the adapter's own list; for example, 20 shown
                    // plus 20 returned gives 40 items.
                    List<VideoInfo> videoList = rankAdapter.getItemList();
                    if (videoList != null && videoList.size() > 0) {
                        videoList.addAll(dayRankResult.getVideoList());
                    } else {
                        videoList = dayRankResult.getVideoList();
                    }
                    hideLoading();
                    rankAdapter.setItemList(videoList);
                }
                rankAdapter.notifyDataSetChanged();
            } else if (BaseResult.STATUS_NO_MORE_DATA == dayRankResult.getStatusCode()) {
                //已经结束加载
                hideLoading();
            } else if (BaseResult.STATUS_NONE == dayRankResult.getStatusCode()) {
                //网络错误
                if (dayRankResult.getVideoList() == null || dayRankResult.getVideoList().size() == 0) {
                    // Only an empty list under STATUS_NONE loads the cache; a non-empty list
                    // leaves the items, footer and refresh header as they are.
                    loadDayRankCache();
                }
            } else {
                // Any other status ends the refresh and hides the footer without changing the
                // items.
                refreshFrame.refreshComplete();
                hideLoading();
            }
        } else {
            refreshFrame.refreshComplete();
            hideLoading();
        }
    }

    /**
     * Mirrors the day handler, using the week cache key and loadWeekRankCache.
     */
    public void onEventMainThread(WeekRankVideoListResult weekRankResult) {
        if (Utils.errorStatusDispose(weekRankResult.getStatusCode(), weekRankResult.getHttpStatusCode(), getActivity())) {
            if (weekRankResult.getStatusCode() == 0) {
                if (firstPage) {
                    if (weekRankResult.getVideoList() == null || weekRankResult.getVideoList().size() == 0) {
                        // An empty first week page shows the cached week list, and that load also
                        // ends the refresh.
                        loadWeekRankCache();
                        return;
                    }
                    refreshFrame.refreshComplete();
                    rankAdapter.setItemList(weekRankResult.getVideoList());
                    // The week list and its update time are cached together under the week key.
                    videoCache.cacheVideoInfoList(CacheManager.weekRankVideoKey, weekRankResult.getVideoList());
                    refreshTimeStore.setRefreshTime(CacheManager.weekRankVideoKey, weekRankResult.getUpdateTime());
                } else {
                    if (weekRankResult.getVideoList() == null || weekRankResult.getVideoList().size() == 0) {
                        hideLoading();
                        return;
                    }
                    // A later week page is appended to the adapter's current items, with no
                    // reordering.
                    List<VideoInfo> videoList = rankAdapter.getItemList();
                    if (videoList != null && videoList.size() > 0) {
                        videoList.addAll(weekRankResult.getVideoList());
                    } else {
                        videoList = weekRankResult.getVideoList();
                    }
                    hideLoading();
                    rankAdapter.setItemList(videoList);
                }
                rankAdapter.notifyDataSetChanged();
            } else if (BaseResult.STATUS_NO_MORE_DATA == weekRankResult.getStatusCode()) {
                //已经结束加载
                hideLoading();
            } else if (BaseResult.STATUS_NONE == weekRankResult.getStatusCode()) {
                //网络错误
                if (weekRankResult.getVideoList() == null || weekRankResult.getVideoList().size() == 0) {
                    // Only an empty list triggers the cache fallback; otherwise nothing changes.
                    loadWeekRankCache();
                }
            } else {
                refreshFrame.refreshComplete();
                hideLoading();
            }
        } else {
            refreshFrame.refreshComplete();
            hideLoading();
        }
    }

}
