/*
 * Shows the current user's uploaded videos in a pull-to-refresh list that can page in more rows,
 * and lets the user delete one video or a checked set. The list is filled from a per-user cache
 * when possible and otherwise through GameVideoBizModel queries. Query and delete results come
 * back as events on EventBus2, which is registered only between onResume and onPause, and the two
 * onEventMainThread overloads handle them. isRefreshMode decides whether an incoming page replaces
 * the rows or is appended to them. Edit mode is shared state across the toggle listener, the
 * check-all button, exitEditMode and the adapter's check map.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.DeleteMyVideoListResult;
import tv.milerio.mobile.bizmodel.event.MyVideoListResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.utils.Utils;

public class MyVideoActivity extends Activity {

    /**
     * Intent extra holding the video total shown in the title; a missing extra reads as 0.
     */
    public static final String countExtraKey = "intent_key_count";

    /**
     * Total from the intent, lowered by removeVideoCount after each successful delete result and
     * never below zero; refreshEmptyState reads it to choose between querying again and showing
     * the empty page.
     */
    private int videoCount;

    PtrClassicFrameLayout refreshLayout;

    private ListView videoListView;

    private TextView titleText;
    private ImageView editButton;
    TextView cancelEditButton;

    private LinearLayout deleteRootLayout;

    private Button checkAllButton;

    private Button confirmDeleteButton;

    private LinearLayout noDataLayout;
    private Button noDataButton;

    GameVideoBizModel myVideoBizModel;
    VideoListAdapter videoAdapter;
    private View loadingFooter;

    /**
     * Keyed by the signed-in user's id and assigned only when initCache finds a current user.
     */
    VideoInfoCache videoCache;

    /**
     * What the check-all button does on its next press: true selects every row, false clears them
     * all; it flips after each press and goes back to true whenever edit mode is left.
     */
    private boolean selectAllNext = true;

    TextView exitYesButton;
    TextView exitCancelButton;

    /**
     * Mirrors the edit-mode UI and is passed to the adapter's setShowDelete so rows show or hide
     * their delete controls.
     */
    boolean inEditMode = false;
    /**
     * True means the next list result replaces the rows (first page); false means it is appended
     * as a further page. refreshEmptyState sets it back to true before querying again.
     */
    boolean isRefreshMode = true;
    boolean loadingFlag = false;

    /**
     * The same name is passed to MobclickAgent's onPageStart and onPageEnd so the two calls pair
     * up.
     */
    private final String pageName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_video);

        // Read before initViews, because the title text is formatted with this count.
        videoCount = getIntent().getIntExtra(MyVideoActivity.countExtraKey, 0);

        // initViews creates the adapter and the biz model, so it has to run before initListView,
        // which calls setAdapter with that adapter.
        initViews();
        initCache();
        initRefresh();
        initListView();

        editButton.setOnClickListener(new ToggleEditClickListener());
        cancelEditButton.setOnClickListener(new ToggleEditClickListener());
        checkAllButton.setOnClickListener(new ActionClickListener());
        confirmDeleteButton.setOnClickListener(new ActionClickListener());

        findViewById(R.id.title_btn).setOnClickListener(new MyVideoBackClickListener(this));
        noDataButton.setOnClickListener(new MyVideoSdkIntroClickListener(this));
    }

    private void initListView() {
        videoListView = (ListView) findViewById(R.id.myvideo_list_view);
        loadingFooter = View.inflate(getApplicationContext(), R.layout.loading_bottom, null);
        // The footer is added before setAdapter, which older ListView versions require.
        videoListView.addFooterView(loadingFooter);
        videoListView.setAdapter(videoAdapter);
        // The footer stays hidden until a further page is being loaded.
        hideFooter();

        videoListView.setOnScrollListener(new MyVideoScrollListener(this));
        videoListView.setOnItemClickListener(new MyVideoItemClickListener(this));
        videoListView.setOnItemLongClickListener(new MyVideoItemLongClickListener(this));
    }

    /**
     * The yes and cancel views are stored in fields so the caller can attach listeners to them
     * after showing the dialog; each call replaces the previous pair.
     */
    final View createExitView() {
        final View logoutView = LayoutInflater.from(this).inflate(R.layout.activity_exit, null);
        TextView txtTitle = (TextView) logoutView.findViewById(R.id.exittext);
        exitYesButton = (TextView) logoutView.findViewById(R.id.exitload);
        exitCancelButton = (TextView) logoutView.findViewById(R.id.exitcancel);

        txtTitle.setText(getResources().getString(R.string.isclearinfo));
        exitYesButton.setText(getResources().getString(R.string.yes));
        exitCancelButton.setText(getResources().getString(R.string.no));

        return logoutView;
    }

    /**
     * Removes the row on screen first, then sends the single id to the server and drops the entry
     * from the cache. Ends with refreshEmptyState, which also leaves edit mode.
     */
    final void deleteVideo(VideoInfo videoInfo, int position) {
        videoAdapter.getCheckMap().delete(position);
        videoAdapter.remove(position);

        List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
        List<Integer> gameIdList = new ArrayList<Integer>();
        videoInfoList.add(videoInfo);
        gameIdList.add(videoInfo.videoId);

        // deleteMyVideos takes a list, so the single id is wrapped in one.
        myVideoBizModel.deleteMyVideos(gameIdList);
        videoCache.removeVideoInfoList(CacheManager.myVideoKey, videoInfoList);

        videoAdapter.notifyDataSetChanged();

        refreshEmptyState();
    }

    /**
     * Collects every checked row into one server request and one cache removal, removing each row
     * from the adapter as the loop goes.
     */
    final void deleteChecked() {
        // delete selected video info.
        if (videoAdapter.getCheckedNum() > 0) {
            SparseBooleanArray checkedItems = videoAdapter.getCheckMap();
            int originCount = videoAdapter.getCount();
            List<VideoInfo> videoInfoList = new ArrayList<VideoInfo>();
            List<Integer> gameIdList = new ArrayList<Integer>();
            for (int pos = 0; pos < originCount; ++pos) {
                // The check map keeps original positions while the adapter shrinks with each
                // removal, so the number of rows already removed is subtracted. Example: 5 rows
                // with 1 and 3 checked; pos 1 maps to 1, after which 4 rows remain, and pos 3 maps
                // to 3 - 1 = 2, which is the original row 3.
                int posInList = pos - (originCount - videoAdapter.getCount());
                if (checkedItems.get(pos)) {
                    gameIdList.add(((VideoInfo) videoAdapter.getItem(posInList)).videoId);
                    videoInfoList.add((VideoInfo) videoAdapter.getItem(posInList));
                    videoAdapter.getCheckMap().delete(pos);
                    videoAdapter.remove(posInList);
                }
            }

            myVideoBizModel.deleteMyVideos(gameIdList);
            videoCache.removeVideoInfoList(CacheManager.myVideoKey, videoInfoList);

            videoAdapter.notifyDataSetChanged();

            // Resets the delete label, which may have shown a count from check-all.
            confirmDeleteButton.setText(getResources().getString(R.string.delete));
            confirmDeleteButton.setTextColor(getResources().getColor(R.color.black));

            refreshEmptyState();
        }
    }

    /**
     * Zero padding undoes the negative top padding that hideFooter applies.
     */
    final void showFooter() {
        loadingFooter.setVisibility(View.VISIBLE);
        loadingFooter.setPadding(0, 0, 0, 0);
    }

    final void hideFooter() {
        loadingFooter.setVisibility(View.GONE);
        // Negative top padding equal to the footer's height pulls it out of the layout. Before the
        // first layout pass getHeight is 0, so the call from initListView only sets GONE.
        loadingFooter.setPadding(0, loadingFooter.getHeight() * (-1), 0, 0);
    }

    private void initRefresh() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Keeps touch events from reaching the list while a refresh is running.
        refreshLayout.setInterceptEventWhileWorking(true);
        refreshLayout.setPtrHandler(new MyVideoRefreshListener(this));
    }

    /**
     * Shows up to the first 10 cached videos right away and ends the pull animation. It asks the
     * server only when CacheManager reports a refresh is due for this key. An empty or missing
     * cache goes straight to the server.
     */
    final void loadCachedVideos() {
        List<VideoInfo> videoInfos = videoCache.getVideoInfoList(CacheManager.myVideoKey, 0, 10);

        if (videoInfos != null && videoInfos.size() > 0) {
            videoAdapter.setItemList(videoInfos);
            videoAdapter.notifyDataSetChanged();
            refreshLayout.refreshComplete();
            showNoDataIfEmpty();

            // cached data is shown; still query the server when a refresh is due.
            if (CacheManager.getInstance().isRefreshing(CacheManager.myVideoKey)) {
                requestVideoList();
            }
        } else {
            requestVideoList();
        }
    }

    /**
     * Records the refresh time before querying so CacheManager's refresh check takes this request
     * into account. With no network it only ends the refresh and shows the empty page if there are
     * no rows.
     */
    private void requestVideoList() {
        // query the first page when the network is available.
        if (Utils.isNetWorkAvailable()) {
            CacheManager.getInstance().setRefreshTime(CacheManager.myVideoKey);
            myVideoBizModel.queryMyVideo(0, 0, 10);
        } else {
            showNoDataIfEmpty();
            refreshLayout.refreshComplete();
        }
    }
    /**
     * Without a current user videoCache is left unassigned.
     */
    private void initCache() {
        UserInfo userInfo = UserManager.getInstance().getCurUser();
        if (userInfo != null) {
            videoCache = CacheManager.getInstance().getVideoInfoListCache("" + userInfo.userId);
        }
    }

    @Override
    public void onBackPressed() {
        // Edit mode is detected by the cancel button's visibility; back then leaves edit mode
        // instead of closing the page.
        if (cancelEditButton.getVisibility() == View.VISIBLE) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when rows exist. On empty it hides the list and both edit controls and shows
     * the no-data layout; it does not make the list visible again.
     */
    private void showNoDataIfEmpty() {
        if (videoAdapter.getCount() == 0) {
            editButton.setVisibility(View.GONE);
            cancelEditButton.setVisibility(View.GONE);
            deleteRootLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after a local delete. If the list is now empty but videoCount is still non-zero, more
     * videos are taken to exist, so the first page is queried again in refresh mode. videoCount
     * drops only when the delete result arrives, so emptying a list of 10 out of 12 still reads 12
     * here and triggers the query.
     */
    private void refreshEmptyState() {
        exitEditMode();

        if (videoAdapter.getCount() == 0 && videoCount != 0) {
            isRefreshMode = true;
            myVideoBizModel.queryMyVideo(0, 0, 10);
        } else if (videoAdapter.getCount() == 0 && videoCount == 0) {
            showNoDataIfEmpty();
        }
    }

    private void exitEditMode() {
        editButton.setVisibility(View.VISIBLE);
        cancelEditButton.setVisibility(View.GONE);
        deleteRootLayout.setVisibility(View.GONE);
        inEditMode = false;

        // reset the checked map and the '全选' / '反选' toggle.
        videoAdapter.configCheckMap(false);
        selectAllNext = true;

        // Passes the just-reset flag so rows hide their delete controls.
        videoAdapter.setShowDelete(inEditMode);
        videoAdapter.notifyDataSetChanged();
        confirmDeleteButton.setText(getResources().getString(R.string.delete));
        confirmDeleteButton.setTextColor(getResources().getColor(R.color.black));
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(String.format(getString(R.string.my_video1), videoCount));

        editButton = (ImageView) findViewById(R.id.deletemyvideo);
        cancelEditButton = (TextView) findViewById(R.id.cancelmyvideo);
        deleteRootLayout = (LinearLayout) findViewById(R.id.delete_root);
        checkAllButton = (Button) findViewById(R.id.btnCheckAll);
        confirmDeleteButton = (Button) findViewById(R.id.btnDelete);

        noDataLayout = (LinearLayout) findViewById(R.id.nodata_parent);

        noDataButton = (Button) findViewById(R.id.nodata_button);

        myVideoBizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
        // The adapter receives the delete button along with the context.
        videoAdapter = new VideoListAdapter(getApplicationContext(), confirmDeleteButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so results posted while the page is paused are not
        // delivered to these handlers.
        EventBus2.register(this);
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

        // The check is posted through the refresh layout and runs 100 ms later, after the views
        // have been attached.
        refreshLayout.postDelayed(new MyVideoEmptyCheckRunnable(this), 100L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus2.unregister(this);
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empties both the cache entry and the adapter without notifying the list; callers follow with
     * showNoDataIfEmpty, which now sees a count of 0.
     */
    private void clearCache() {
        videoCache.removeVideoInfoList(CacheManager.myVideoKey);
        videoAdapter.setItemList(new ArrayList<VideoInfo>());
    }

    public void onEventMainThread(MyVideoListResult videoListResult) {
        // Results go through the shared error handler first; when it returns false only the
        // refresh is ended.
        if (Utils.errorStatusDispose(videoListResult.getStatusCode(), videoListResult.getHttpStatusCode(), this)) {
            // Status 0 is success; any other status goes to the no-more-data branch or to the
            // generic error branch.
            if (videoListResult.getStatusCode() == 0) {
                if (isRefreshMode) { // refresh
                    // An empty first page means the user has no videos, so stale cache and rows
                    // are dropped and the empty page is shown.
                    if (videoListResult.getVideoList() == null || videoListResult.getVideoList().size() == 0) {
                        Utils.showToast(getResources().getString(R.string.no_new_data), Toast.LENGTH_SHORT);
                        clearCache();
                        showNoDataIfEmpty();
                        refreshLayout.refreshComplete();
                        return;
                    }
                    videoAdapter.setItemList(videoListResult.getVideoList());
                    videoCache.cacheVideoInfoList(CacheManager.myVideoKey, videoListResult.getVideoList());
                    refreshLayout.refreshComplete();
                    Utils.showToast(getResources().getString(R.string.have_get_latest_data), Toast.LENGTH_SHORT);
                } else { // loading more
                    if (videoListResult.getVideoList() == null || videoListResult.getVideoList().size() == 0) {
                        Utils.showToast(getResources().getString(R.string.no_more_content), Toast.LENGTH_SHORT);
                        hideFooter();
                        return;
                    }
                    // The new page is added after the existing rows; when the adapter has none,
                    // the page itself becomes the list. The whole combined list is then cached.
                    List<VideoInfo> videoInfoList = videoAdapter.getItemList();
                    if (videoInfoList != null && videoInfoList.size() > 0) {
                        videoInfoList.addAll(videoListResult.getVideoList());
                    } else {
                        videoInfoList = videoListResult.getVideoList();
                    }
                    videoAdapter.setItemList(videoInfoList);
                    hideFooter();
                    videoCache.cacheVideoInfoList(CacheManager.myVideoKey, videoInfoList);

                }
                videoAdapter.notifyDataSetChanged();
            } else if (BaseResult.STATUS_NO_MORE_DATA == videoListResult.getStatusCode()) {
                hideFooter();
                refreshLayout.refreshComplete();
                if (videoListResult.getVideoList() == null) {
                    if (isRefreshMode) {
                        clearCache();
                    }
                }
                showNoDataIfEmpty();
                Utils.showToast(getResources().getString(R.string.no_more_content), Toast.LENGTH_SHORT);
            } else {
                refreshLayout.refreshComplete();
                hideFooter();

                // Only a failed refresh without a list clears the rows; a failed page load keeps
                // them.
                if (videoListResult.getVideoList() == null) {
                    if (isRefreshMode) {
                        clearCache();
                        showNoDataIfEmpty();
                    }
                }
                // The status code is appended to the error text.
                Utils.showToast(getResources().getString(R.string.request_error) + videoListResult.getStatusCode(), Toast.LENGTH_SHORT);
            }
        } else {
            refreshLayout.refreshComplete();
        }
    }

    public void onEventMainThread(DeleteMyVideoListResult deleteMyVideoListResult) {
        // Only a success status with a non-null list counts; the number of returned pairs is taken
        // as the number of deleted videos.
        if (deleteMyVideoListResult.getStatusCode() == 0
                && deleteMyVideoListResult.getDeleteMyVideoList() != null) {
            for (Pair p : deleteMyVideoListResult.getDeleteMyVideoList()) {
                if (p != null) {
                    Logger.debug(this, "Robin onDeleteMyVideosResult p1: %s, p2: %s", p.first, p.second);
                }
            }
            // refresh the current user's info
            BizModelManager.getInstance().getBizModel(UserModel.class).queryMyUserInfo();
            removeVideoCount(deleteMyVideoListResult.getDeleteMyVideoList().size());
        }
    }

    /**
     * Example: a count of 3 with 5 removed gives -2, which is clamped to 0 before the title is
     * reformatted.
     */
    private void removeVideoCount(int removedCount) {
        videoCount -= removedCount;
        if (videoCount < 0) {
            videoCount = 0;
        }
        titleText.setText(String.format(getString(R.string.my_video1), videoCount));
    }

    /**
     * One listener serves both the edit and cancel buttons and dispatches on the view id. Entering
     * edit mode keeps any existing checks; cancelling clears them and resets the check-all toggle.
     * Both branches then update the adapter and reset the delete label.
     */
    private final class ToggleEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.deletemyvideo) {
                editButton.setVisibility(View.GONE);
                cancelEditButton.setVisibility(View.VISIBLE);
                deleteRootLayout.setVisibility(View.VISIBLE);
                inEditMode = true;
            } else if (view.getId() == R.id.cancelmyvideo) {
                editButton.setVisibility(View.VISIBLE);
                cancelEditButton.setVisibility(View.GONE);
                deleteRootLayout.setVisibility(View.GONE);
                inEditMode = false;

                videoAdapter.configCheckMap(false);
                selectAllNext = true;
            }
            videoAdapter.setShowDelete(inEditMode);
            videoAdapter.notifyDataSetChanged();

            confirmDeleteButton.setText(getResources().getString(R.string.delete));
            confirmDeleteButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    final class ActionClickListener implements View.OnClickListener {
        /**
         * The outer activity is handed to the dialog listeners.
         */
        final MyVideoActivity activity = MyVideoActivity.this;
        private ActionClickListener() {}

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btnCheckAll) {
                if (selectAllNext) {
                    videoAdapter.configCheckMap(true);
                    videoAdapter.notifyDataSetChanged();
                    // After select all, the label shows the number of all rows, since every row is
                    // now checked.
                    confirmDeleteButton.setText(getResources().getString(R.string.delete) + "(" + videoAdapter.getCount() + ")");
                    confirmDeleteButton.setTextColor(getResources().getColor(R.color.tab_text_highlight_color));
                } else {
                    videoAdapter.configCheckMap(false);
                    videoAdapter.notifyDataSetChanged();
                    confirmDeleteButton.setText(getResources().getString(R.string.delete));
                    confirmDeleteButton.setTextColor(getResources().getColor(R.color.black));
                }
                // Flipped after either branch, so presses alternate between select all and clear
                // all.
                selectAllNext = !selectAllNext;
            } else if (view.getId() == R.id.btnDelete) {
                // delete the checked videos from my video list after confirmation.
                if (videoAdapter.getCheckedNum() > 0) {
                    // The dialog is shown only when at least one row is checked. createExitView
                    // fills exitYesButton and exitCancelButton, so listeners can be attached only
                    // after it runs. Both listeners receive the dialog.
                    View logoutView = createExitView();
                    AlertDialog exitDialog = new AlertDialog.Builder(MyVideoActivity.this)
                            .setView(logoutView)
                            .show();

                    exitYesButton.setOnClickListener(new MyVideoDeleteConfirmListener(this, exitDialog));
                    exitCancelButton.setOnClickListener(new MyVideoDeleteCancelListener(this, exitDialog));
                }
            }
        }
    }
}
