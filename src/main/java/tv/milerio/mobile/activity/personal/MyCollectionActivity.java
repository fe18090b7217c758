/*
 * Shows the signed-in user's favorite videos in a pull-to-refresh list with a loading footer, a
 * no-data screen and an edit mode for deleting favorites. onCreate resolves the user, the favorite
 * count, the views and an adapter, then fills the list with up to 30 cached videos. Refresh and
 * load-more results arrive in onEventMainThread(FavoriteVideoListResult); isRefreshMode decides
 * whether a page replaces the list or is appended, and each page is written back to the per-user
 * VideoInfoCache. Deletions update the adapter, the local database, the server model and the cache
 * together, and a DeleteFavoritesResult event lowers the count in the title.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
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
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.DeleteFavoritesResult;
import tv.milerio.mobile.bizmodel.event.FavoriteVideoListResult;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.VideoInfoCache;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

// 功能：我的收藏
public class MyCollectionActivity extends Activity {
    private ImageView deleteIcon;

    TextView cancelText;

    private LinearLayout deleteRoot;

    public Button deleteButton;

    private Button checkAllButton;

    private TextView titleText;

    /**
     * True means the next tap on the check-all button checks every row; each tap flips it, and
     * leaving edit mode resets it to true.
     */
    private boolean checkAllPending = true;

    /**
     * True while the delete bar is shown; it is passed to the adapter through setShowDelete so
     * rows know whether to show their checkboxes.
     */
    boolean deleteMode = false;

    GameVideoBizModel favoriteBizModel;

    UserInfo curUser;

    /**
     * Count shown in the title; it starts from the user's favorite count and is lowered by delete
     * results, never going below zero.
     */
    private int favoriteCount;

    /**
     * Page name passed to MobclickAgent at page start and page end, so the analytics pair always
     * uses the same key.
     */
    private String pageName = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_collection);

        // Must run first: it sets curUser and videoInfoCache, and the favorite count below is read
        // from curUser.
        initData();

        if (curUser != null) {
            // A zero or negative server count becomes 0, so a count of -1 shows as 0 in the title.
            this.favoriteCount = (curUser.favoriteCount > 0) ? curUser.favoriteCount : 0;
        } else {
            this.favoriteCount = 0;
        }

        // initViews creates the adapter and reads favoriteCount for the title, so it must come
        // after the count is set and before initListView attaches the adapter.
        initViews();

        initRefresh();

        initListView();

        deleteIcon.setOnClickListener(new EditModeListener());
        cancelText.setOnClickListener(new EditModeListener());
        checkAllButton.setOnClickListener(new ActionClickListener());
        deleteButton.setOnClickListener(new ActionClickListener());

        // The first fill takes up to 30 cached entries; later cache reloads and server queries use
        // batches of 10.
        List<VideoInfo> videoInfoList = videoInfoCache.getVideoInfoList(
                CacheManager.favoriteVideoKey, 0, 30);
        adapter.setItemList(videoInfoList);

        View closeBtn = findViewById(R.id.title_btn);
        closeBtn.setOnClickListener(new CloseClickListener2(this));

        noDataButton.setOnClickListener(new HomeClickListener(this));
    }

    private void initData() {
        // curUser may be null; the cache is only looked up for a signed-in user, keyed by the user
        // id as a string.
        curUser = UserManager.getInstance().getCurUser();
        dbManager = Utils.getManager(this);
        if (curUser != null) {
            videoInfoCache = CacheManager.getInstance().getVideoInfoListCache("" + curUser.userId);
        }
    }

    private LinearLayout noDataLayout;

    private Button noDataButton;

    private ListView listView;

    private View footerView;

    VideoCollectionAdapter adapter;

    VideoInfoCache videoInfoCache;

    PtrClassicFrameLayout refreshFrame;

    /**
     * True when the next list result should replace the list, false when it should be appended as
     * a load-more page.
     */
    boolean isRefreshMode = true;

    boolean loadingMore = false;

    private void initListView() {
        listView = (ListView) findViewById(R.id.list_view);
        footerView = View.inflate(getApplicationContext(), R.layout.loading_bottom, null);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // The footer starts hidden and is shown only while a load-more request is in flight.
        hideFooter();
        listView.setOnScrollListener(new CollectionScrollListener(this));
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
        listView.setOnItemLongClickListener(new CollectionItemLongClickListener(this));
    }

    private VideoUserActionService dbManager;

    TextView exitLoadText; // 对话框“是”按钮文字

    TextView exitCancelText; // 对话框“否”按钮文字

    /**
     * 创建对话内容
     */
    final View createClearDialogView() {
        // Builds the yes/no confirm view and stores its two buttons in fields, so callers must
        // invoke this before attaching listeners to exitLoadText or exitCancelText.
        View viewDilog = LayoutInflater.from(this).inflate(R.layout.activity_exit, null);
        TextView exitText = (TextView) viewDilog.findViewById(R.id.exittext);
        exitLoadText = (TextView) viewDilog.findViewById(R.id.exitload);
        exitCancelText = (TextView) viewDilog.findViewById(R.id.exitcancel);
        exitText.setText(getResources().getString(R.string.isclearinfo));
        exitLoadText.setText(getResources().getString(R.string.yes));
        exitCancelText.setText(getResources().getString(R.string.no));
        return viewDilog;
    }

    final void removeVideo(final VideoInfo videoInfo, int position) {
        // The check flag is cleared at the same position as the row, so the removed item leaves no
        // stale checked entry.
        adapter.getCheckMap().delete(position);
        adapter.remove(position);

        List<VideoInfo> removeList = new ArrayList<VideoInfo>();
        List<Integer> idList = new ArrayList<Integer>();
        removeList.add(videoInfo);
        idList.add(videoInfo.videoId);
        // The favorite is dropped in three places, the local database, the server model and the
        // cached list, so a reload from any of them no longer shows it.
        dbManager.cancelFavoriteVideo(videoInfo.videoId);
        favoriteBizModel.removeFavorites(idList);
        videoInfoCache.removeVideoInfoList(CacheManager.favoriteVideoKey, removeList);
        adapter.notifyDataSetChanged();
        // Called last so edit mode is closed and an emptied list either triggers a reload or shows
        // the no-data screen.
        refreshEmptyState();
    }

    final void deleteChecked() {
        if (adapter.getCheckedNum() > 0) {
            SparseBooleanArray mSparseBooleanArray = adapter.getCheckMap();
            // Count before any removal; the loop walks this many original indexes while the
            // adapter shrinks beneath it.
            int orginCount = adapter.getCount();
            if (curUser.favoriteCount > 0) {
                curUser.favoriteCount -= orginCount;
            }

            List<VideoInfo> removeList = new ArrayList<VideoInfo>();
            List<Integer> idList = new ArrayList<Integer>();
            for (int i = 0; i < orginCount; i++) {
                // 已删除的条目会使后面条目的位置前移
                int position = i - (orginCount - adapter.getCount());
                // The check map is indexed by original position i, while the adapter is indexed by
                // the shifted position.
                if (mSparseBooleanArray.get(i)) {
                    idList.add(((VideoInfo) adapter.getItem(position)).videoId);
                    dbManager.cancelFavoriteVideo(((VideoInfo) adapter.getItem(position)).videoId);
                    removeList.add((VideoInfo) adapter.getItem(position));
                    adapter.getCheckMap().delete(i);
                    adapter.remove(position);
                }
            }

            // All checked ids go to the server in one call, and the cache drops the same items in
            // one batch.
            favoriteBizModel.removeFavorites(idList);
            videoInfoCache.removeVideoInfoList(CacheManager.favoriteVideoKey, removeList);
            adapter.notifyDataSetChanged();
            deleteButton.setText(getResources().getString(R.string.delete));
            deleteButton.setTextColor(getResources().getColor(R.color.black));
            refreshEmptyState();
        }
    }

    final class ActionClickListener implements View.OnClickListener {
        final MyCollectionActivity activity = MyCollectionActivity.this;

        private ActionClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCheckAll) {
                // Checking all labels the delete button with the full adapter count, for example
                // "delete(7)" for seven rows.
                if (checkAllPending) {
                    adapter.configCheckMap(true);
                    adapter.notifyDataSetChanged();
                    deleteButton.setText(getResources().getString(R.string.delete) + "("
                            + adapter.getCount() + ")");
                    deleteButton.setTextColor(getResources().getColor(R.color.tab_text_highlight_color));
                } else {
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                    deleteButton.setText(getResources().getString(R.string.delete));
                    deleteButton.setTextColor(getResources().getColor(R.color.black));
                }
                // Flipped after either branch, so alternate taps check and uncheck everything.
                checkAllPending = !checkAllPending;
            } else if (v.getId() == R.id.btnDelete) {
                if (adapter.getCheckedNum() > 0) {
                    // Must come before the two setOnClickListener calls below, since it assigns
                    // exitLoadText and exitCancelText.
                    View clearDialogView = createClearDialogView();
                    final AlertDialog mAlertDialog = new AlertDialog.Builder(
                            MyCollectionActivity.this).setView(clearDialogView).show();
                    exitLoadText.setOnClickListener(new ConfirmClearClickListener(this, mAlertDialog));
                    exitCancelText.setOnClickListener(new CancelClickListener2(this, mAlertDialog));
                }
            }
        }
    }

    final void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    final void hideFooter() {
        footerView.setVisibility(View.GONE);
        // A top padding of minus the footer's height pulls it fully out of view; before the first
        // layout the height is 0, so the padding is 0.
        footerView.setPadding(0, footerView.getHeight() * -1, 0, 0);
    }

    private void initRefresh() {
        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        refreshFrame.setLastUpdateTimeRelateObject(this);
        refreshFrame.setInterceptEventWhileWorking(true);
        refreshFrame.setPtrHandler(new CollectionPtrHandler(this));
    }

    final void loadCachedVideos() {
        List<VideoInfo> videoInfoList = videoInfoCache.getVideoInfoList(
                CacheManager.favoriteVideoKey, 0, 10);
        // Cached rows are shown immediately; the server is asked again only when the cache reports
        // the favorite key as refreshing, or when there is no cached data at all.
        if (videoInfoList != null && videoInfoList.size() > 0) {
            adapter.setItemList(videoInfoList);
            adapter.notifyDataSetChanged();
            showNoDataView();
            if (CacheManager.getInstance().isRefreshing(CacheManager.favoriteVideoKey)) {
                requestFavoriteList();
            }
        } else {
            requestFavoriteList();
        }
    }

    private void requestFavoriteList() {
        if (Utils.isNetWorkAvailable()) {
            // The refresh time is recorded before the query; the reply is handled by
            // onEventMainThread(FavoriteVideoListResult).
            CacheManager.getInstance().setRefreshTime(CacheManager.favoriteVideoKey);
            favoriteBizModel.queryFavoriteList(0, 10);
        } else {
            // Without a network, the spinner is stopped here so pull-to-refresh does not keep
            // spinning, and an empty list switches to the no-data screen.
            showNoDataView();
            refreshFrame.refreshComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible cancel text means edit mode is on, so Back leaves edit mode instead of closing
        // the page.
        if (cancelText.getVisibility() == View.VISIBLE) {
            exitEditMode();
            return;
        }

        super.onBackPressed();
    }

    private void showNoDataView() {
        // Acts only on an empty list; it never shows the list again, so the no-data screen stays
        // until the page is rebuilt.
        if (adapter.getCount() == 0) {
            deleteIcon.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            deleteRoot.setVisibility(View.GONE);
            refreshFrame.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshEmptyState() {
        exitEditMode();

        // An empty list while the count is still non-zero means more favorites exist on the
        // server, so the first batch is requested in refresh mode; if both are zero the no-data
        // screen is shown.
        if (adapter.getCount() == 0 && favoriteCount != 0) {
            isRefreshMode = true;
            favoriteBizModel.queryFavoriteList(0, 10);
        } else if (adapter.getCount() == 0 && favoriteCount == 0) {
            showNoDataView();
        }
    }

    private void exitEditMode() {
        deleteIcon.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        deleteRoot.setVisibility(View.GONE);
        deleteMode = false;
        adapter.configCheckMap(false);
        checkAllPending = true;

        // Same reset as the cancel branch of EditModeListener, so Back, Cancel and finished
        // deletes leave the adapter and delete button in the same state.
        adapter.setShowDelete(deleteMode);
        adapter.notifyDataSetChanged();
        deleteButton.setText(getResources().getString(R.string.delete));
        deleteButton.setTextColor(getResources().getColor(R.color.black));
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        // The title is formatted with favoriteCount, which must already be set when this runs.
        titleText.setText(String.format(getString(R.string.my_collection1), favoriteCount));


        deleteIcon = (ImageView) findViewById(R.id.delete);

        cancelText = (TextView) findViewById(R.id.cancel);
        deleteRoot = (LinearLayout) findViewById(R.id.delete_root);
        checkAllButton = (Button) findViewById(R.id.btnCheckAll);
        deleteButton = (Button) findViewById(R.id.btnDelete);

        noDataLayout = (LinearLayout) findViewById(R.id.nodata_parent);
        noDataButton = (Button) findViewById(R.id.nodata_button);

        favoriteBizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);

        // The adapter receives the delete button, which the action listener also relabels with the
        // checked count.
        adapter = new VideoCollectionAdapter(getApplicationContext(), deleteButton);

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus2.register(this);
        // A delayed check is posted to the refresh frame 100 ms after resume, and event
        // registration stays active until onPause.
        refreshFrame.postDelayed(new CollectionEmptyCheckRunnable(this), 100);

        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on pause, so list and delete results that arrive while the page is in the
        // background are not handled here.
        EventBus2.unregister(this);

        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clearCache() {
        // Drops the whole cached favorite list for this user and gives the adapter an empty list.
        videoInfoCache.removeVideoInfoList(CacheManager.favoriteVideoKey);
        adapter.setItemList(new ArrayList<VideoInfo>());
    }

    public void onEventMainThread(FavoriteVideoListResult result) {
        // When the error handler reports a failure, the footer is hidden and the refresh spinner
        // is stopped.
        if (!Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
            hideFooter();
            refreshFrame.refreshComplete();
            return;
        }
        // Status 0 carries data; STATUS_NO_MORE_DATA and any other code are handled in the
        // branches below.
        if (result.getStatusCode() == 0) {
            // In refresh mode an empty page clears the cache and shows the no-data screen, while a
            // non-empty page replaces both the list and the cache.
            if (isRefreshMode) {
                if (result.getVideoList() == null || result.getVideoList().size() == 0) {
                    Utils.showToast(getResources().getString(R.string.no_new_data),
                            Toast.LENGTH_SHORT);
                    clearCache();
                    showNoDataView();
                    refreshFrame.refreshComplete();
                    return;
                }

                refreshFrame.refreshComplete();
                adapter.setItemList(result.getVideoList());
                videoInfoCache.cacheVideoInfoList(CacheManager.favoriteVideoKey,
                        result.getVideoList());

                Utils.showToast(getResources().getString(R.string.have_get_latest_data),
                        Toast.LENGTH_SHORT);
            } else {
                if (result.getVideoList() == null || result.getVideoList().size() == 0) {
                    Utils.showToast(getResources().getString(R.string.no_more_content),
                            Toast.LENGTH_SHORT);
                    hideFooter();
                    return;
                }

                // Load-more appends the new page to the adapter's current list and caches the
                // combined list, so the cache grows with each page.
                List<VideoInfo> videoInfoList = adapter.getItemList();
                if (videoInfoList != null && videoInfoList.size() > 0) {
                    videoInfoList.addAll(result.getVideoList());
                } else {
                    videoInfoList = result.getVideoList();
                }
                hideFooter();
                adapter.setItemList(videoInfoList);
                videoInfoCache
                        .cacheVideoInfoList(CacheManager.favoriteVideoKey, videoInfoList);
            }

            adapter.notifyDataSetChanged();
        } else if (BaseResult.STATUS_NO_MORE_DATA == result.getStatusCode()) {
            hideFooter();
            refreshFrame.refreshComplete();
            if (result.getVideoList() == null && isRefreshMode) {
                clearCache();
                showNoDataView();
            }
            Utils.showToast(getResources().getString(R.string.no_more_content), Toast.LENGTH_SHORT);
        } else {
            // For any other status the error code is appended to the toast text, for example
            // request_error followed by 500.
            if (result.getVideoList() == null && isRefreshMode) {
                clearCache();
                showNoDataView();
            }
            refreshFrame.refreshComplete();
            hideFooter();
            Utils.showToast(getResources().getString(R.string.request_error)
                    + result.getStatusCode(), Toast.LENGTH_SHORT);
        }
    }

    // 删除收藏返回的结果
    public void onEventMainThread(DeleteFavoritesResult result) {
        // A negative number is ignored; otherwise the user info is queried again and the title
        // count is lowered by the number deleted.
        if (result.getNumber() >= 0) {
            BizModelManager.getInstance().getBizModel(UserModel.class).queryMyUserInfo();
            updateFavoriteCount(result.getNumber());
        }
    }

    private void updateFavoriteCount(int count) {
        // The count is clamped at zero: a count of 3 minus 5 deleted becomes 0, not -2.
        favoriteCount -= count;
        if (favoriteCount < 0) {
            favoriteCount = 0;
        }

        titleText.setText(String.format(getString(R.string.my_collection1), favoriteCount));
    }

    private final class EditModeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The delete icon enters edit mode and the cancel text leaves it; leaving also
            // unchecks every row and resets the check-all toggle.
            if (v.getId() == R.id.delete) {
                deleteIcon.setVisibility(View.GONE);
                cancelText.setVisibility(View.VISIBLE);
                deleteRoot.setVisibility(View.VISIBLE);
                deleteMode = true;
            } else if (v.getId() == R.id.cancel) {
                deleteIcon.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                deleteRoot.setVisibility(View.GONE);
                deleteMode = false;
                adapter.configCheckMap(false);
                checkAllPending = true;
            }

            // Runs for both views, so the adapter's delete flag and the delete button label are
            // always brought back in line with deleteMode.
            adapter.setShowDelete(deleteMode);
            adapter.notifyDataSetChanged();
            deleteButton.setText(getResources().getString(R.string.delete));
            deleteButton.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
