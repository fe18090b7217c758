/*
 * Shows one user's followed games in a pull-to-refresh list, sorted so that games with the most
 * videos today come first. Every resume asks the GameModel for the follow list. The answer arrives
 * later as a FollowGameListResult event on the main thread, which either replaces the list when
 * firstLoad is set or appends to it and sorts the whole list again. The fragment stays registered
 * on EventBus2 from onCreate to onDestroy and reports page start and end to Umeng analytics as its
 * visibility changes. userInfo must be set through the one-argument constructor before the view is
 * built, because the count text and every request read it.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.event.FollowGameListResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameListAdapter;

public class PhpGameFragment extends Fragment {

    /**
     * Profile whose followed games are shown; its followCount fills the header text and its userId
     * goes into each query.
     */
    UserInfo userInfo;
    private ListView gameList;
    GameModel bizModel;
    GameListAdapter gameAdapter;
    /**
     * Chooses, in the result handler, between replacing the list with a fresh first page and
     * appending a later page to the current one.
     */
    boolean firstLoad = true;
    boolean loadingMore = false;
    private PtrClassicFrameLayout refreshFrame;
    private LinearLayout noDataLayout;
    private View loadingView;
    private View contentView;
    /**
     * Analytics page name, which is the simple class name.
     */
    private final String pageName = getClass().getSimpleName();
    private TextView gameCountText;

    public PhpGameFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched here rather than in a constructor, so an instance built by either constructor
        // has a model once onCreate has run.
        bizModel = BizModelManager.getInstance().getBizModel(GameModel.class);
        EventBus2.register(this);
    }

    public PhpGameFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void initViews() {
        gameList = (ListView) contentView.findViewById(R.id.fragmentlistgame);
        gameCountText = (TextView) contentView.findViewById(R.id.gamecounts);
        // all_game_count is used as a format string, with followCount as its argument.
        gameCountText.setText(String.format(getString(R.string.all_game_count), userInfo.followCount));
        gameAdapter = new GameListAdapter(getActivity(), 0);
        gameList.setAdapter(gameAdapter);
        noDataLayout = (LinearLayout) contentView.findViewById(R.id.nodata_parent);
        //滚动处理
        gameList.setOnScrollListener(new PhpGameScrollListener(this));
        gameList.setOnItemClickListener(new PhpGameItemClickListener(this));
    }

    private void initRefresh() {
        refreshFrame = (PtrClassicFrameLayout) contentView.findViewById(R.id.list_view_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.setInterceptEventWhileWorking(false);
        //下拉刷新
        refreshFrame.setPtrHandler(new PhpGameRefreshListener(this));
    }

    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setPadding(0, 0, 0, 0);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // A negative top padding equal to the view's own height collapses the space it takes as
        // well as hiding it; before layout getHeight() is 0, so the padding is then 0.
        loadingView.setPadding(0, loadingView.getHeight() * -1, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in contentView and returned again when the view is recreated,
        // so views, adapter and listeners are set up only once.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.phpfragment_game, null);
            loadingView = inflater.inflate(R.layout.loading_bottom, null);
            initViews();
            initRefresh();
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
        // Runs on every resume, visible or not, so coming back to the fragment asks for the first
        // page again.
        requestFollowList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed the hint is only stored; onResume reads it and reports
        // the page start itself, which keeps each start paired with an end.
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

    final void requestFollowList() {
        if (Utils.isNetWorkAvailable()) {
            // Nothing is returned here; the list arrives through onEventMainThread.
            bizModel.queryFollow(userInfo.userId, 0, 10);
        } else {
            // With no network no result event will arrive, so the empty view is shown and the
            // pull-to-refresh header is released at once.
            showEmpty();
            refreshFrame.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.unregister(this);
    }

    public void onEventMainThread(FollowGameListResult result) {
        // Only when this check passes are the status codes below examined; otherwise the footer
        // is hidden and the refresh ended.
        if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), UserManager.getInstance().getContext())) {
            if (result.getStatusCode() == 0) {
                if (firstLoad) {
                    // An empty first page clears the list, shows the empty view and stops the
                    // refresh spinner.
                    if (result.getGameList() == null || result.getGameList().size() == 0) {
                        gameAdapter.setItemList(new ArrayList<GameInfo>());
                        gameAdapter.notifyDataSetChanged();
                        showEmpty();
                        refreshFrame.refreshComplete();
                        return;
                    }
                    List<GameInfo> gameInfoList = result.getGameList();
                    // Sorted in place before it reaches the adapter, so the server's order is
                    // replaced by today's video count, highest first.
                    Collections.sort(gameInfoList, new TodayCountComparator());
                    gameAdapter.setItemList(gameInfoList);
                } else {
                    // An empty later page only hides the footer and keeps the items already shown.
                    if (result.getGameList() == null || result.getGameList().size() == 0) {
                        hideLoading();
                        return;
                    }
                    // A later page is added to the adapter's own list and the whole list is sorted
                    // again, so new games can land above older ones; for example, counts [9, 4]
                    // plus a page with [6] become [9, 6, 4].
                    List<GameInfo> gameInfoList = gameAdapter.getItemList();
                    if (gameInfoList != null && gameInfoList.size() > 0) {
                        gameInfoList.addAll(result.getGameList());
                    } else {
                        // If the adapter holds no items yet, the incoming page itself becomes the
                        // list.
                        gameInfoList = result.getGameList();
                    }
                    Collections.sort(gameInfoList, new TodayCountComparator());
                    hideLoading();
                    gameAdapter.setItemList(gameInfoList);
                }
                refreshFrame.refreshComplete();
                gameAdapter.notifyDataSetChanged();
            } else if (BaseResult.STATUS_NO_MORE_DATA == result.getStatusCode()) {
                //已经结束加载
                hideLoading();
            } else {
                // Any other status that passed the check hides the footer and ends the refresh
                // without touching the items.
                hideLoading();
                refreshFrame.refreshComplete();
            }
        } else {
            hideLoading();
            refreshFrame.refreshComplete();
        }
    }


    private void showEmpty() {
        gameCountText.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        // With the empty view set, the ListView switches between the list and noDataLayout
        // depending on whether the adapter is empty.
        gameList.setEmptyView(noDataLayout);
    }

    /**
     * Orders games by todayvideocount, descending. Comparing with > and == instead of subtracting
     * avoids long overflow and narrowing to int. Example: o1 = 5 and o2 = 9 gives 1, so the game
     * with 9 sorts first.
     */
    class TodayCountComparator implements Comparator<GameInfo> {
        @Override
        public int compare(GameInfo o1, GameInfo o2) {
            long v1 = o1.todayvideocount;
            long v2 = o2.todayvideocount;
            return v2 > v1 ? 1 : (v2 == v1 ? 0 : -1);
        }
    }
}
