/*
 * Shows the offline download list held by a shared DownloadManager. Tapping a row pauses, resumes
 * or plays that download, and a multi-select delete mode removes downloads in bulk. Each row is
 * drawn by DownloadAdapter into a DownloadViewHolder, and getView hooks a ProgressCallback onto
 * the item's DownloadHandler. That callback posts holder refreshes to the UI thread whenever
 * download events arrive. A broadcast reloads the whole list from the manager, and
 * refreshTotalSize reruns the header progress work in the background after every change. Delete
 * mode is tracked by the activity's deleteMode, checkAllNext and cancelButton visibility, mirrored
 * into the adapter's own deleteMode and its position-keyed checkMap.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.download.DownloadCallback;
import tv.milerio.mobile.download.DownloadHandler;
import tv.milerio.mobile.service.DownloadManager;
import tv.milerio.mobile.service.DownloadService;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;
import tv.milerio.mobile.widget.TextProgressBar;

/**
 * @description 离线下载列表
 */
public class OfflineDownloadActivity extends Activity {
    /**
     * 下载管理器
     */
    DownloadManager downloadManager;

    /**
     * Rows come from the download manager by position, through the adapter set in findViews.
     */
    private ListView listView;

    private ImageView deleteIcon;
    private TextView cancelButton;
    /**
     * Delete-mode controls (check-all and delete buttons); visible only while multi-select is on,
     * the opposite of cacheRoot.
     */
    private LinearLayout deleteRoot;
    /**
     * Header area holding the total progress; hidden while multi-select is on and when the list is
     * empty.
     */
    private FrameLayout cacheRoot;
    private Button checkAllButton;
    /**
     * Label reads the plain delete text, or delete plus "(count)" after check-all selects every
     * row; resetDeleteMode and the mode listener reset it to plain text and black.
     */
    Button deleteConfirmButton;
    /**
     * Scaled 0..100 in findViews; filled by the background runnable started from refreshTotalSize.
     */
    TextProgressBar totalProgress;
    private LinearLayout noDataView;

    /**
     * Reassigned by every createClearDialogView call, so these always point at the most recently
     * inflated confirmation dialog.
     */
    TextView exitLoadView;
    TextView exitCancelView;

    /**
     * Created in findViews; several methods below assume it is non-null after onCreate.
     */
    DownloadAdapter adapter;

    /**
     * True means the next check-all press selects every row and false means it clears them;
     * flipped on each press and set back to true when delete mode ends.
     */
    private boolean checkAllNext = true;

    /**
     * Mirrored into the adapter with setShowDelete, because the adapter keeps its own flag that
     * decides whether row checkboxes show.
     */
    private boolean deleteMode = false; // true为删除模式

    /**
     * Page name for the analytics start and end calls in onResume and onPause, taken from the
     * runtime class.
     */
    private final String pageName = this.getClass().getSimpleName();

    // Static entry point for handling a row click from outside this class
    static void performItemClick(OfflineDownloadActivity activity, DownloadAdapter.DownloadViewHolder viewHolder) {
        // Static bridge that lets helper classes outside this class reach the private
        // handleItemClick without any other access.
        activity.handleItemClick(viewHolder);
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setProgressBarVisibility(true);
        this.setContentView(R.layout.activity_offline_download);

        // Must run first: findViews calls refreshTotalSize, and the adapter's getView reads rows
        // from downloadManager.
        initDownloadManager();
        findViews();

        // Registered here and unregistered in onDestroy; each broadcast with this action reloads
        // the list.
        receiver = new DownloadBroadcastReceiver();
        IntentFilter ifilter = new IntentFilter("tv.milerio.mobile.offlinedownload");
        registerReceiver(receiver, ifilter);

        // Listeners attach to the views found by findViews, so this has to come after it.
        bindListeners();

        // 刷新头部进度
        BizModelManager.asyncRun(new OfflineDownloadRefreshRunnable(this));

    }

    private void bindListeners() {
        // The title button gets a back-click listener built around this activity.
        findViewById(R.id.title_btn).setOnClickListener(new OfflineDownloadBackClickListener(this));

        // listView添加监听器
        listView.setOnItemClickListener(new OfflineDownloadItemClickListener(this));
        // Click and long-click handling live in helper listener classes that each receive this
        // activity.
        listView.setOnItemLongClickListener(new OfflineDownloadItemLongClickListener(this));

        // 多选模式按钮监听
        deleteIcon.setOnClickListener(new ModeClickListener());
        // One listener class tells entry and exit apart by view id; the instances hold no state,
        // so two separate ones behave the same.
        cancelButton.setOnClickListener(new ModeClickListener());

        // 下载项选择按钮监听
        checkAllButton.setOnClickListener(new SelectClickListener());
        // SelectClickListener also dispatches by view id: check-all toggles every row, and delete
        // opens a confirmation dialog.
        deleteConfirmButton.setOnClickListener(new SelectClickListener());
    }

    final View createClearDialogView() {
        // Inflated with no parent, because AlertDialog.Builder.setView attaches it later.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_exit, null);
        TextView exittext = (TextView) view.findViewById(R.id.exittext);
        // Stored in fields so the delete confirm and cancel listeners can be attached right after
        // the dialog is shown.
        exitLoadView = (TextView) view.findViewById(R.id.exitload);
        exitCancelView = (TextView) view.findViewById(R.id.exitcancel);
        exittext.setText(this.getResources().getString(R.string.isclearinfo));
        exitLoadView.setText(this.getResources().getString(R.string.yes));
        exitCancelView.setText(this.getResources().getString(R.string.no));
        return view;
    }

    final void removeItem(DownloadInfo info, int position) {
        // SparseBooleanArray.delete drops only this key and later keys are not shifted; resetView
        // then rewrites keys 0..size-1 to false through configCheckMap, so no stale check
        // survives.
        adapter.getCheckMap().delete(position);
        adapter.remove(position);
        adapter.notifyDataSetChanged();
        resetView();
        refreshTotalSize();
    }

    /**
     * Removes every checked row. checkMap keys are positions from before the loop, so each key is
     * shifted down by how much getCount has dropped so far. Example: 5 rows with 1 and 3 checked,
     * each remove lowering getCount by one. Key 1 removes index 1, then key 3 maps to 3-(5-4)=2,
     * which was originally row 3.
     */
    final void deleteChecked() {
        if (adapter.getCheckedNum() > 0) {
            SparseBooleanArray checkMap = adapter.getCheckMap();
            int oldCount = adapter.getCount();
            for (int key = 0; key < oldCount; key++) {
                int remapKey = key - (oldCount - adapter.getCount());
                boolean check = checkMap.get(key);
                if (check) {
                    adapter.getCheckMap().delete(key);
                    adapter.remove(remapKey);
                }
            }

            // One refresh after the whole loop, then the label is reset, delete mode is left, and
            // the total size is recomputed.
            adapter.notifyDataSetChanged();

            deleteConfirmButton.setText(getResources().getString(R.string.delete));
            deleteConfirmButton.setTextColor(getResources().getColor(R.color.black));

            resetView();

            refreshTotalSize();
        }

    }

    /**
     * A visible cancel button means multi-select is on; row clicks are ignored there, since
     * checkboxes take the input.
     */
    private void handleItemClick(DownloadAdapter.DownloadViewHolder viewHolder) {
        if (cancelButton.getVisibility() != View.VISIBLE && viewHolder != null) {
            final DownloadInfo info = viewHolder.info;
            if (null != info) {
                // Handling depends on the download state: active downloads pause,
                // waiting/cancelled/failed ones resume, and finished ones open for playback.
                switch (info.state) {
                    case STARTED:
                    case LOADING:
                        // With no network the click does nothing, and the row keeps its state.
                        if (Utils.isNetWorkAvailable()) {
                            // Stops this item first, then lets the manager carry on with its
                            // queue; the row switches to the paused icon and text at once instead
                            // of waiting for a callback.
                            downloadManager.stopDownload(info);
                            downloadManager.continueDownload();
                            viewHolder.wallpaper.setVisibility(View.VISIBLE);
                            viewHolder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.pause_download));
                            viewHolder.statusText.setText(R.string.pause);
                            adapter.notifyDataSetChanged();
                        }

                        break;
                    case WAITING:
                    case CANCELLED:
                    case FAILURE:
                        if (Utils.isNetWorkAvailable()) {
                            // Resume is refused with a dialog when the free space from
                            // getAvailableStorage is at or below the fixed threshold 104857600.
                            if (getAvailableStorage() <= 104857600L) {
                                new AlertDialog.Builder(this).setTitle(getString(R.string.notenoughmemory))
                                    .setPositiveButton("\u786e\u5b9a", null).show();
                                // This break leaves the switch, so nothing is resumed.
                                break;
                            }
                            // The manager's queue call comes before resuming this item, and the
                            // row then shows the downloading icon and text.
                            downloadManager.waitDownloading();
                            downloadManager.resumeDownload(info);
                            viewHolder.wallpaper.setVisibility(View.VISIBLE);
                            viewHolder.statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.downloadgame));
                            viewHolder.statusText.setText(R.string.downloading);
                            adapter.notifyDataSetChanged();
                        }

                        break;
                    case SUCCESS:
                        // The first open of a finished download marks it watched through the
                        // manager, which hides the row's new-item icon on the next bind.
                        if (!info.isWatch) {
                            downloadManager.watchDownload(info);
                            adapter.notifyDataSetChanged();
                        }
                        // Opens the detail screen in offline mode; the isOutSD flag tells it which
                        // store holds the files.
                        Intent intent = new Intent(this, VideoDetailActivity.class);
                        intent.putExtra("intent_key_videoinfo", toVideoInfo(info));
                        intent.putExtra("intent_key_isoffline", true);
                        intent.putExtra("intent_key_isoutsd", info.isOutSD);

                        startActivity(intent);

                        break;
                }
            }
        }
    }

    /**
     * 这里发生数据转换，往VideoDetailActivity中传入一个 VideoInfo，获取该VideoInfo
     */
    private VideoInfo toVideoInfo(DownloadInfo downloadInfo) {
        // A null input yields an empty VideoInfo rather than null, so the detail screen always
        // gets an object.
        VideoInfo videoInfo = new VideoInfo();

        if (null != downloadInfo) {
            videoInfo.videoId = downloadInfo.videoId;
            videoInfo.videoHlsUrl = downloadInfo.videoHlsUrl;
            videoInfo.videoDescription = downloadInfo.videoDescription;
            videoInfo.videoShareUrl = downloadInfo.videoShareUrl;
            videoInfo.commentaryPosition = downloadInfo.commentaryPosition;
            videoInfo.commentaryType = downloadInfo.commentaryType;
            videoInfo.commentaryVideoHlsUrl = downloadInfo.commentaryVideoHlsUrl;
            videoInfo.comments = downloadInfo.comments;
            videoInfo.favoriteCount = downloadInfo.favoriteCount;
            videoInfo.gameId = downloadInfo.gameId;
            videoInfo.gameName = downloadInfo.gameName;
            videoInfo.largeThumb = downloadInfo.largeThumb;
            videoInfo.middleThumb = downloadInfo.middleThumb;
            videoInfo.playCount = downloadInfo.playCount;
            videoInfo.producerId = downloadInfo.producerId;
            videoInfo.producerName = downloadInfo.producerName;
            videoInfo.smallThumb = downloadInfo.smallThumb;
            videoInfo.timestamp = downloadInfo.timestamp;
            videoInfo.watchTimestamp = downloadInfo.watchTimestamp;

            videoInfo.producerId = downloadInfo.producerId;
            videoInfo.producerName = downloadInfo.producerName;
            videoInfo.producerImage = downloadInfo.producerImage;
            videoInfo.comments = downloadInfo.comments;
            videoInfo.playCount = downloadInfo.playCount;
            videoInfo.pointCount = downloadInfo.pointCount;
        }

        return videoInfo;
    }

    private void initDownloadManager() {
        // Uses the application context, so the shared manager does not hold on to this activity.
        downloadManager = DownloadService.getDownloadManager(getApplicationContext());
    }

    private void findViews() {
        deleteIcon = (ImageView) findViewById(R.id.delete);
        cancelButton = (TextView) findViewById(R.id.cancel);
        deleteRoot = (LinearLayout) findViewById(R.id.delete_root);
        cacheRoot = (FrameLayout) findViewById(R.id.cache_root);
        checkAllButton = (Button) findViewById(R.id.btnCheckAll);
        deleteConfirmButton = (Button) findViewById(R.id.btnDelete);
        noDataView = (LinearLayout) findViewById(R.id.nodata_parent);
        totalProgress = (TextProgressBar) findViewById(R.id.total_progress);
        // Max 100, so values set on this bar are percentages.
        totalProgress.setMax(100);
        refreshTotalSize();

        listView = (ListView) findViewById(R.id.officedown_list_view);
        // The adapter gets the application context; getView reads rows straight from
        // downloadManager by position.
        adapter = new DownloadAdapter(getApplicationContext());
        listView.setAdapter(adapter);
    }

    /**
     * 刷新总进度条和文字
     */
    private void refreshTotalSize() {
        // Work runs through BizModelManager.asyncRun, off the calling path; getDownloadedSize and
        // getAvailableStorage are package-private so helper classes like this runnable can call
        // them.
        BizModelManager.asyncRun(new OfflineDownloadProgressRunnable(this));
    }

    /**
     * Sums the downloaded segment bytes of the items on the store in use. Example: with the
     * external card on, an isOutSD item with commentaryType 9 adds its video and commentary
     * directories, and an item with isOutSD false adds nothing.
     */
    final long getDownloadedSize() {
        long downloadedSize = 0;
        List<DownloadInfo> downloadInfoList = downloadManager.getDownloadInfoList();
        // A null or empty list returns 0.
        if (null != downloadInfoList && downloadInfoList.size() > 0) {
            if (Utils.isOutSDStore()) {// 扩展卡是否开启
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    if (downloadInfo.isOutSD) {
                        // A nonzero commentaryType means a second stream, counted from the
                        // commentary directory with the commentary URL.
                        if (downloadInfo.commentaryType != 0) { // 有解说
                            downloadedSize += DownloadHandler.getDownloadedSegContentLength(Utils.sdCard2HlsDir, downloadInfo.videoHlsUrl);
                            downloadedSize += DownloadHandler.getDownloadedSegContentLength(Utils.sdCard2HlsCommentaryDir, downloadInfo.commentaryVideoHlsUrl);
                        } else {
                            downloadedSize += DownloadHandler.getDownloadedSegContentLength(Utils.sdCard2HlsDir, downloadInfo.videoHlsUrl);
                        }
                    }
                }
            } else {
                // Without the external card, only items with isOutSD false count, read from the
                // internal video directories.
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    if (!downloadInfo.isOutSD) {
                        if (downloadInfo.commentaryType != 0) { // 有解说
                            downloadedSize += DownloadHandler.getDownloadedSegContentLength(Utils.videosHlsDir, downloadInfo.videoHlsUrl);
                            downloadedSize += DownloadHandler.getDownloadedSegContentLength(Utils.videosHlsCommentaryDir, downloadInfo.commentaryVideoHlsUrl);
                        } else {
                            downloadedSize += DownloadHandler.getDownloadedSegContentLength(Utils.videosHlsDir, downloadInfo.videoHlsUrl);
                        }
                    }
                }
            }
        }
        return downloadedSize;
    }

    /**
     * 获取可用空间
     */
    final long getAvailableStorage() {
        // Free space is read from the fixed card path when the external card is on, and from the
        // platform's external storage directory otherwise.
        if (Utils.isOutSDStore()) { // 是否存在扩展卡
            return Utils.getSDStoreLength("/mnt/sdcard2", "sdAvailable");
        } else {
            return Utils.getSDStoreLength(Environment.getExternalStorageDirectory().getPath(), "sdAvailable");
        }
    }

    /**
     * Leaves delete mode first, then switches to the empty view if the list has run out.
     */
    private void resetView() {
        resetDeleteMode();
        updateEmptyState();
    }

    /**
     * Does the same as the cancel branch of ModeClickListener, and also resets the delete button
     * label; used after deletes and on back press.
     */
    private void resetDeleteMode() {
        deleteIcon.setVisibility(View.VISIBLE);
        cacheRoot.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        deleteRoot.setVisibility(View.GONE);
        deleteMode = false;
        adapter.configCheckMap(false);
        checkAllNext = true;
        adapter.setShowDelete(deleteMode);
        adapter.notifyDataSetChanged();
        deleteConfirmButton.setText(getResources().getString(R.string.delete));
        deleteConfirmButton.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Only hides things when the count is zero; nothing here shows the list again once it has
     * items.
     */
    final void updateEmptyState() {
        if (adapter.getCount() == 0) {
            deleteIcon.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            deleteRoot.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            cacheRoot.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the visible rows so states that changed while paused are redrawn.
        adapter.notifyDataSetChanged();
        MobclickAgent.onPageStart(pageName); // 统计页面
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
        // Saves the manager's download list on the way out, but only once the adapter was created.
        super.onDestroy();
        // 把下载列表备份
        if (adapter != null && downloadManager != null) {
            downloadManager.backupDownloadInfoList();
        }
        // 卸载broadcastReceiver
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select mode; only a second back finishes the activity.
        if (cancelButton.getVisibility() == View.VISIBLE) {// 多选模式
            resetDeleteMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bridges download events to one row. userTag holds a WeakReference to the row's holder, so
     * the callback does not keep a discarded row alive. Every event, whatever its payload, just
     * asks the holder to redraw.
     */
    class ProgressCallback extends DownloadCallback {

        private ProgressCallback() {
        }

        private void notifyHolder() {
            if (userTag == null) {
                return;
            }
            // userTag is set to a WeakReference of DownloadViewHolder in getView, which makes this
            // unchecked cast hold.
            DownloadAdapter.DownloadViewHolder holder = ((WeakReference<DownloadAdapter.DownloadViewHolder>) userTag)
                .get();
            if (holder == null) {
                return;
            }
            // Posting through the progress bar runs the refresh on the UI thread, because download
            // events can arrive on other threads.
            holder.progressBar.post(new OfflineDownloadNotifyRunnable(this, holder));
        }

        @Override
        public void onStart() {
            notifyHolder();
        }

        @Override
        public void onLoading(long total) {
            notifyHolder();
        }

        @Override
        public void onSuccess() {
            notifyHolder();
        }

        @Override
        public void onFailure(String msg) {
            notifyHolder();
        }

        @Override
        public void onCancelled() {
            notifyHolder();
        }

    }

    /**
     * deleteMode here hides the activity's field of the same name and is set only through
     * setShowDelete. checkMap maps list position to checked state.
     */
    class DownloadAdapter extends BaseListAdapter2<DownloadInfo> {
        final OfflineDownloadActivity activity = OfflineDownloadActivity.this;
        boolean deleteMode = false;
        SparseBooleanArray checkMap = new SparseBooleanArray();

        private ImageLoader imageLoader;

        public DownloadAdapter(Context context) {
            super(context);
            imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
        }

        @Override
        public void setItemList(List<DownloadInfo> itemList) {
            super.setItemList(itemList);
            // Every key is reset to unchecked only when the new list is non-empty.
            if (itemList != null && itemList.size() > 0) {
                configCheckMap(false);
            }
        }

        public void configCheckMap(boolean check) {
            // Writes keys 0..itemList.size()-1; keys past the list end are left as they were.
            for (int i = 0; i < itemList.size(); i++) {
                checkMap.put(i, check);
            }
        }

        public SparseBooleanArray getCheckMap() {
            return checkMap;
        }

        @Override
        protected View inflateItemView(int position) {
            return this.inflate(R.layout.item_offline_download);
        }

        @Override
        protected ViewHolder createViewHolder(int viewType, View view) {
            // The viewType argument is used as the index into the manager's download list.
            DownloadInfo info = downloadManager.getDownloadInfo(viewType);
            DownloadViewHolder holder = new DownloadViewHolder(info);

            holder.checkBox = (CheckBox) view.findViewById(R.id.check);
            holder.photo = (ImageView) view.findViewById(R.id.photo);
            holder.messageIcon = (ImageView) view.findViewById(R.id.message);

            holder.wallpaper = (ImageView) view.findViewById(R.id.photo_wallpap);
            holder.statusIcon = (ImageView) view.findViewById(R.id.photo_timeordownload);
            holder.statusText = (TextView) view.findViewById(R.id.download);

            holder.sizeText = (TextView) view.findViewById(R.id.percent_filesize);
            holder.percentText = (TextView) view.findViewById(R.id.percent);
            holder.descriptionText = (TextView) view.findViewById(R.id.description);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
            holder.commentaryIcon = (ImageView) view.findViewById(R.id.commentary_icon);
            holder.stampText = (TextView) view.findViewById(R.id.video_stamp);
            holder.tagLayout = (LinearLayout) view.findViewById(R.id.tag);

            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Always reads the current manager entry for this position, even for a reused view.
            final DownloadInfo info = downloadManager.getDownloadInfo(position);
            // A fresh view is built when there is none or when the base adapter says this one
            // can't be reused.
            boolean created = convertView == null || !canReuseView(position, convertView);
            DownloadViewHolder holder = null;
            if (created) {
                convertView = createTaggedView(position);
                holder = (DownloadViewHolder) convertView.getTag();
            } else {
                convertView = prepareReusedView(position, convertView);
                holder = (DownloadViewHolder) convertView.getTag();
            }

            // Every bind points the item's handler at a new ProgressCallback for this holder, so
            // progress updates go to the row now showing the item.
            DownloadHandler handler = info.handler;
            if (handler != null) {
                DownloadManager.DownloadManagerCallback managerCallback = handler.getCallback();
                // An existing handler only gets a display callback swapped in when its manager
                // callback is a DownloadCallback.
                if (managerCallback instanceof DownloadCallback) {
                    DownloadCallback callBack = new ProgressCallback();
                    callBack.setUserTag(new WeakReference<DownloadAdapter.DownloadViewHolder>(holder));
                    managerCallback.setShowCallback(callBack);
                }
            } else {
                DownloadCallback callBack = new ProgressCallback();
                callBack.setUserTag(new WeakReference<DownloadAdapter.DownloadViewHolder>(holder));
                // No handler yet: one is built around a manager callback wrapping the item and the
                // progress callback. The item's state is copied in, and it is stored on the item
                // so later binds take the branch above.
                handler = new DownloadHandler(downloadManager.new DownloadManagerCallback(info, callBack));
                handler.setState(info.state);
                info.handler = handler;
            }

            // A new holder already holds this item from createViewHolder, so refresh is enough; a
            // reused holder may hold another item, so update swaps it in first.
            bindViewHolder(position, convertView, holder);
            if (created) {
                holder.refresh();
            } else {
                holder.update(info);
            }

            return convertView;
        }

        @Override
        protected void bindViewHolder(int position, View view, ViewHolder viewHolder) {
            DownloadViewHolder holder = (DownloadViewHolder) viewHolder;
            DownloadInfo item = (DownloadInfo) getItem(position);

            String localThumb = Utils.getVideoPicLocalPath(item, Utils.VideoThumbSize.SIZE_MIDDLE);
            // Loads the middle thumbnail with a local cache path; the view's current size is
            // passed, which may be 0 before layout.
            imageLoader.setImageAsync(holder.photo, item.middleThumb, localThumb, holder.photo.getWidth(),
                holder.photo.getHeight(), Utils.BITMAP_TYPE.NORMAL, null);
            holder.descriptionText.setText(item.videoDescription);
            holder.progressBar.setMax(100);

            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.wallpaper.setVisibility(View.VISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.percentText.setVisibility(View.VISIBLE);
            // The item's duration is multiplied by 1000 before formatting.
            holder.stampText.setText(Utils.stringForTime((int) (item.duration * 1000)));
            // 底部的标签是根据commentaryType类型设置不同的颜色
            if (item.commentaryType == 0) {
                holder.commentaryIcon.setVisibility(View.GONE);
                holder.tagLayout.setBackgroundColor(cancelButton.getResources().getColor(R.color.video_tag_normal));
            } else if (item.commentaryType == 9) {
                holder.commentaryIcon.setVisibility(View.VISIBLE);
                holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
                holder.tagLayout.setBackgroundColor(cancelButton.getResources().getColor(R.color.video_tag_video));
            } else if (item.commentaryType == 8) {
                holder.commentaryIcon.setVisibility(View.VISIBLE);
                holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
                holder.tagLayout.setBackgroundColor(cancelButton.getResources().getColor(R.color.video_tag_audio));
            }
            holder.stampText.setText(Utils.stringForTime((int) (item.duration * 1000)));

            // A new listener bound to this position is set before setChecked, so a state change
            // here reaches this row's listener and not the one from an earlier position.
            holder.checkBox.setOnCheckedChangeListener(new OfflineDownloadCheckChangeListener(this, position));
            if (deleteMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkMap.get(position));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * Counts keys 0..getCount()-1, so entries beyond the current list are ignored.
         */
        public int getCheckedNum() {
            int count = 0;
            for (int i = 0; i < getCount(); i++) {
                if (checkMap.get(i)) {
                    count++;
                }
            }
            return count;
        }

        public void setShowDelete(boolean deleteMode) {
            // Only stores the flag; callers must call notifyDataSetChanged for the checkboxes to
            // appear or hide.
            this.deleteMode = deleteMode;
        }

        public void remove(int position) {
            // Removes by position straight from the manager; the check map is left for the caller
            // to keep in step.
            downloadManager.removeDownload(position);
        }

        public class DownloadViewHolder extends BaseListAdapter2.ViewHolder {

            /**
             * Replaced in update when a recycled row is bound to another item.
             */
            private DownloadInfo info;

            public DownloadViewHolder(DownloadInfo info) {
                this.info = info;
            }

            CheckBox checkBox;
            ImageView photo;
            ImageView wallpaper;
            ImageView messageIcon;
            ImageView commentaryIcon;
            ImageView statusIcon;
            TextView statusText;
            TextView sizeText;
            TextView percentText;
            TextView stampText;
            TextView descriptionText;
            ProgressBar progressBar;
            LinearLayout tagLayout;

            public void update(DownloadInfo info) {
                this.info = info;
                refresh();
            }

            public void refresh() {
                // 进度
                if (info.fileSize > 0) {
                    // Percent is progress*100/fileSize; example: progress 512 of fileSize 2048
                    // gives 25, shown as "25%".
                    progressBar.setProgress(((int) (info.progress * 100 / info.fileSize)));
                    percentText.setText(((int) (info.progress * 100 / info.fileSize)) + "%");
                    sizeText.setText(Utils.getFileSizeFormat(info.progress) + "/" + Utils.getFileSizeFormat(info.fileSize));
                    Logger.debug(
                        this,
                        "Alex OfflineDownloadActivity 正在更新进度  视频名称 ： %s , 进度 : %s",
                        info.videoDescription,
                        percentText.getText() + "");
                } else {
                    progressBar.setProgress(0);
                    percentText.setText("0%");
                    sizeText.setText("0" + Utils.getFileUnit(info.fileSize) + "/" + Utils.getFileSizeFormat(info.fileSize));
                }
                switch (info.state) {
                    case STARTED: // 正在启动下载 同 LOADING
                    case LOADING:
                        messageIcon.setVisibility(View.GONE);
                        // Drawing an active row also starts its handler if it is not already
                        // downloading, so binding a row can kick off the transfer.
                        if (info.handler != null && !info.handler.isDownloading()) {
                            info.handler.startDownload();
                        }
                        wallpaper.setVisibility(View.VISIBLE);
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.downloadgame));
                        statusText.setText(R.string.downloading);
                        break;
                    case CANCELLED:
                    case FAILURE:
                        messageIcon.setVisibility(View.GONE);
                        wallpaper.setVisibility(View.VISIBLE);
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.pause_download));
                        statusText.setText(R.string.pause);
                        // A non-empty failure detail is toasted on each refresh of a failed or
                        // cancelled row.
                        if (null != info.failDetail) {
                            if (!info.failDetail.equals(""))
                                Toast.makeText(getApplicationContext(), info.failDetail, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case WAITING:
                        messageIcon.setVisibility(View.GONE);
                        wallpaper.setVisibility(View.VISIBLE);
                        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.time));
                        statusText.setText(R.string.waiting);
                        break;

                    case SUCCESS:
                        // An unwatched finished item shows the message icon; progress widgets are
                        // hidden and only the final size stays.
                        if (info.isWatch) {
                            messageIcon.setVisibility(View.GONE);
                        } else {
                            messageIcon.setVisibility(View.VISIBLE);
                        }
                        wallpaper.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        percentText.setVisibility(View.GONE);
                        sizeText.setText(Utils.getFileSizeFormat(info.fileSize));
                        // Each refresh of a finished row also restarts the header total
                        // recalculation.
                        refreshTotalSize();
                        break;
                }
            }

        }
    }

    /**
     * Handles check-all and delete. The activity field lets the dialog listeners built below reach
     * the activity.
     */
    final class SelectClickListener implements View.OnClickListener {
        final OfflineDownloadActivity activity = OfflineDownloadActivity.this;

        private SelectClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnCheckAll) {
                if (checkAllNext) {
                    adapter.configCheckMap(true);
                    adapter.notifyDataSetChanged();
                    // After select-all the label shows getCount, because every row was just
                    // checked.
                    deleteConfirmButton.setText(getResources().getString(R.string.delete) + "(" + adapter.getCount()
                            + ")");
                    deleteConfirmButton.setTextColor(getResources().getColor(R.color.tab_text_highlight_color));
                } else {
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                    deleteConfirmButton.setText(getResources().getString(R.string.delete));
                    deleteConfirmButton.setTextColor(getResources().getColor(R.color.black));
                }

                checkAllNext = !checkAllNext;
            } else if (v.getId() == R.id.btnDelete) {
                // The confirmation dialog opens only when at least one row is checked.
                if (adapter.getCheckedNum() > 0) {

                    final View view = createClearDialogView();

                    AlertDialog.Builder builder = new AlertDialog.Builder(OfflineDownloadActivity.this).setView(view);
                    final AlertDialog dialog = builder.show();
                    // createClearDialogView above must run before this, since it sets the
                    // exitLoadView and exitCancelView fields used here.
                    exitLoadView.setOnClickListener(new OfflineDownloadDeleteConfirmListener(this, dialog));

                    exitCancelView.setOnClickListener(new OfflineDownloadDeleteCancelListener(this, dialog));

                }
            }

        }

    }

    /**
     * Enters or leaves multi-select mode depending on whether the delete icon or the cancel text
     * was clicked.
     */
    private final class ModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.delete) { // 进入多选模式
                deleteIcon.setVisibility(View.GONE);
                cacheRoot.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                deleteRoot.setVisibility(View.VISIBLE);
                // Entering does not clear checkMap; checks are cleared when leaving, and by
                // setItemList.
                deleteMode = true;

            } else if (v.getId() == R.id.cancel) {// 取消多选模式
                deleteIcon.setVisibility(View.VISIBLE);
                cacheRoot.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                deleteRoot.setVisibility(View.GONE);
                deleteMode = false;
                adapter.configCheckMap(false);
                checkAllNext = true;
            }

            // Runs for both branches so the adapter's checkbox flag always matches the activity's
            // mode.
            adapter.setShowDelete(deleteMode);

            // 非多选状态也要更新adapter
            adapter.notifyDataSetChanged();

            // Both paths put the delete button back to its plain label and colour.
            deleteConfirmButton.setText(getResources().getString(R.string.delete));
            deleteConfirmButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    // 广播接收器
    private DownloadBroadcastReceiver receiver;

    /**
     * Each broadcast reloads every item from the manager, clears all checks through setItemList,
     * and checks for the empty state.
     */
    private class DownloadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.setItemList(downloadManager.getDownloadInfoList());
            // Setting the adapter again makes the ListView drop its current rows and rebuild them
            // from the new data.
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }
}
