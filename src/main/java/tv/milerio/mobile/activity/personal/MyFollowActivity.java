/*
 * Lists the games the signed-in user follows, with pull-to-refresh, a load-more footer and a
 * no-data screen, backed by a per-user GameInfoListCache. onCreate builds the empty-list callback
 * and the cache before the adapter, which takes both, then wires the list and the buttons. Query
 * results arrive in onEventMainThread(FollowGameListResult), where isRefresh decides between
 * replacing and appending, and the user's followCount can force an empty view. A
 * DeleteFollowListResult completes the adapter's pending unfollow and lowers the stored follow
 * count.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameModel;
import tv.milerio.mobile.bizmodel.event.DeleteFollowListResult;
import tv.milerio.mobile.bizmodel.event.FollowGameListResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.GameInfoListCache;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.GameListAdapter;

public class MyFollowActivity extends Activity {
    private ListView listView;

    public static boolean followPageActive = false;

    private View footerView;

    private LinearLayout noDataLayout;

    private Button noDataButton;

    private UserInfo curUser;

    GameListAdapter followAdapter;

    GameInfoListCache followCache;

    /**
     * Callback handed to the adapter at construction, so it must exist before initViews runs.
     */
    protected GameListAdapter.EmptyListener followCallback;

    GameModel followBizModel;

    PtrClassicFrameLayout refreshFrame;

    /**
     * True when the next follow-list result replaces the list, false when it is appended as a
     * further page.
     */
    boolean isRefresh = true;

    boolean loadingMore = false;

    private String countText;

    private String pageName = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, so it comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_follow);

        curUser = UserManager.getInstance().getCurUser();

        followCallback = new MyFollowEmptyCallback(this);

        // initCache must come before initViews because the adapter is constructed with
        // followCache.
        initCache();
        initViews();
        initRefresh();
        initListView();

        View closeBtn = this.findViewById(R.id.titlefollow_btn);
        closeBtn.setOnClickListener(new MyFollowCloseListener(this));

        View searchButton = this.findViewById(R.id.searchfollow);
        searchButton.setOnClickListener(new MyFollowSearchListener(this));

        noDataButton.setOnClickListener(new MyFollowHomeListener(this));

        // Registration lasts from here until onDestroy, unlike the pause-scoped registration of
        // the collection page.
        EventBus2.register(this);
    }

    private void initViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.nodata_parent);
        noDataButton = (Button) findViewById(R.id.nodata_button);

        followBizModel = BizModelManager.getInstance().getBizModel(GameModel.class);

        // The adapter is built with the integer 1, the empty callback and the per-user cache;
        // followCache is null when no user is signed in.
        followAdapter = new GameListAdapter(getApplicationContext(), 1,
                followCallback, followCache);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.follow_list_view);
        footerView = View.inflate(getApplicationContext(), R.layout.loading_bottom, null);
        listView.addFooterView(footerView);
        listView.setAdapter(followAdapter);
        hideFooter();
        listView.setOnItemClickListener(new MyFollowItemClickListener(this));
    }

    final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    final void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
    }

    private void initRefresh() {
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.setInterceptEventWhileWorking(true);
        refreshFrame.setPtrHandler(new MyFollowRefreshListener(this));
    }

    private void initCache() {
        if (curUser != null) {
            // The cache is keyed by the user id as a string and is only looked up when a user is
            // signed in.
            followCache = CacheManager.getInstance().getGameInfoListCache(curUser.userId + "");
        }
    }

    final void checkEmpty() {
        // This hides the list while it is empty and shows it again once it has data.
        if (followAdapter.getCount() == 0) {
            refreshFrame.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            refreshFrame.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    final void reloadFollows() {
        requestFollowList();
    }

    private void requestFollowList() {
        // With a network, the refresh time for the follow key is recorded and the query is sent;
        // without one, the empty state is updated and the refresh spinner is stopped.
        if (Utils.isNetWorkAvailable()) {
            CacheManager.getInstance().setRefreshTime(CacheManager.followGameKey);
            followBizModel.queryFollow(0, 0, 10);
        } else {
            checkEmpty();
            refreshFrame.refreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The scroll listener is set again on every resume, and a load task is posted 100 ms
        // later.
        listView.setOnScrollListener(new MyFollowScrollListener(this));
        refreshFrame.postDelayed(new MyFollowLoadRunnable(this), 100);

        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.unregister(this);
    }

    private void clearFollowCache() {
        followCache.removeGameInfoList(CacheManager.followGameKey);
        followAdapter.setItemList(new ArrayList<GameInfo>());
    }

    public void onEventMainThread(FollowGameListResult result) {
        if (!Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
            refreshFrame.refreshComplete();
            hideFooter();
        } else if (result.getStatusCode() == 0) {
            if (result.getGameList() != null) {
                // Keeps the size of the last returned page as text.
                countText = "" + result.getGameList().size();
            }

            if (isRefresh) {
                // A follow count of zero wins over the server reply: the cache is cleared and the
                // no-data screen shown even if games were returned.
                if (curUser.followCount == 0) {
                    refreshFrame.refreshComplete();
                    clearFollowCache();
                    checkEmpty();
                    return;
                }

                if (result.getGameList() == null || result.getGameList().size() == 0) {
                    Utils.showToast(getResources().getString(R.string.no_new_data),
                            Toast.LENGTH_SHORT);
                    refreshFrame.refreshComplete();
                    clearFollowCache();
                    checkEmpty();
                } else {
                    followAdapter.setItemList(result.getGameList());
                    followCache.cacheGameInfoList(CacheManager.followGameKey, result.getGameList());
                    refreshFrame.refreshComplete();
                    checkEmpty();
                    Utils.showToast(getResources().getString(R.string.have_get_latest_data),
                            Toast.LENGTH_SHORT);
                }
            } else {
                if (result.getGameList() == null || result.getGameList().size() == 0) {
                    Utils.showToast(getResources().getString(R.string.no_more_content),
                            Toast.LENGTH_SHORT);
                    hideFooter();
                    return;
                }

                // For a load-more page with a follow count of zero, the page is not appended and
                // only the empty check runs.
                if (curUser.followCount == 0) {
                    checkEmpty();
                } else {
                    List<GameInfo> followlist = followAdapter.getItemList();

                    if (followlist != null && followlist.size() > 0) {
                        followlist.addAll(result.getGameList());
                    } else {
                        followlist = result.getGameList();
                    }

                    hideFooter();
                    followAdapter.setItemList(followlist);
                    followCache.cacheGameInfoList(CacheManager.followGameKey, followlist);
                }
            }
        } else if (BaseResult.STATUS_NO_MORE_DATA == result.getStatusCode()) {
            // The cache is cleared only when a refresh returned no list at all; load-more results
            // keep the rows already shown.
            if (result.getGameList() == null && isRefresh) {
                clearFollowCache();
                checkEmpty();
            }
            refreshFrame.refreshComplete();
            hideFooter();
            Utils.showToast(getResources().getString(R.string.no_more_content), Toast.LENGTH_SHORT);
        } else {
            if (result.getGameList() == null && isRefresh) {
                clearFollowCache();
                checkEmpty();
            }
            refreshFrame.refreshComplete();
            hideFooter();
            Utils.showToast(getResources().getString(R.string.request_error)
                    + result.getStatusCode(), Toast.LENGTH_SHORT);
        }
    }

    public void onEventMainThread(DeleteFollowListResult result) {
        if (!Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
            return;
        } else {
            if (result.getStatusCode() == 0) {
                // The adapter's pending unfollow is completed first, then followCount drops by one
                // with a floor of zero, and the updated user is stored back through UserManager.
                followAdapter.getUnFollowGame().unFollowGame();
                if (curUser != null) {
                    if (curUser.followCount > 0) {
                        curUser.followCount--;
                    }
                    UserManager.getInstance().setCurUser(curUser);
                }
            }
        }
    }
}
