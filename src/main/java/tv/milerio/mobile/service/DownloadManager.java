/*
 * Keeps the app's list of offline video downloads and drives them, with every start path here
 * first checking that no entry is STARTED or LOADING. A new video goes through addNewDownload into
 * pendingDownloads while its size is computed via HlsDownloadTask; NewDownloadTask.addDownload
 * then moves it into downloadInfos, persists it in the DownloadInfoCache and may start it, while
 * fail drops it. Each entry's DownloadManagerCallback copies its handler's state back into the
 * entry and the cache and, on success, starts the next entry. Network-change events start a
 * pending download or park running ones depending on connection type, the "isNetworking"
 * preference and free storage.
 */
package tv.milerio.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.NetworkModel;
import tv.milerio.framework.bizmodel.NetworkModel.NetworkStatus;
import tv.milerio.framework.bizmodel.event.NetworkChangeEvent;
import tv.milerio.framework.utils.PreferenceStore;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.DownloadInfoCache;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.download.DownloadCallback;
import tv.milerio.mobile.download.DownloadHandler;
import tv.milerio.mobile.download.DownloadHandler.State;
import tv.milerio.mobile.download.HlsDownloadTask;
import tv.milerio.mobile.utils.Utils;

public class DownloadManager {
    
    /**
     * Static, so shared by every instance; each constructor call replaces it with the cache's
     * current list, or an empty list when the cache returns null.
     */
    private static List<DownloadInfo> downloadInfos;
    
    /**
     * Videos whose size is still being computed: added in addNewDownload, removed by
     * NewDownloadTask.addDownload or fail; isExistDownload searches it too.
     */
    private static List<DownloadInfo> pendingDownloads = new ArrayList<DownloadInfo>();
    
    /**
     * Fetched from CacheManager on the first construction and reused afterwards.
     */
    private static DownloadInfoCache infoCache = null;
    
    /**
     * Read for the "isNetworking" flag; when it is false, a non-Wi-Fi connection parks running
     * downloads and marks new ones FAILURE.
     */
    private PreferenceStore prefs = null;
    
    /**
     * Registration with EventBus2 comes last, after the list and preferences that onEvent reads
     * are set.
     */
    public DownloadManager(Context context) {
        if(infoCache == null) {
            infoCache = CacheManager.getInstance().getDownloadInfoCache();
        }
        downloadInfos = infoCache.getDownloadInfoList();
        if(downloadInfos == null) {
            downloadInfos = new ArrayList<DownloadInfo>();
        }

        prefs = new PreferenceStore(UserManager.getInstance().getContext(),
                "config");
        
        EventBus2.register(this);

    }
    
    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfos;
    }
    
    public int getDownloadInfoListCount() {
        return downloadInfos.size();
    }
    
    /**
     * Acts only on CONNECTED events, comparing storage with 104857600. Wi-Fi above that starts a
     * pending download, Wi-Fi at or below does nothing; a known non-Wi-Fi type with "isNetworking"
     * false parks every running transfer, and with it true starts a pending one above the
     * threshold and parks running ones otherwise. UNKNOW_NETWORK_TYPE changes nothing.
     */
    public void onEvent(NetworkChangeEvent ev) {
        if (ev.getNetworkStatus() == NetworkStatus.CONNECTED) { // network change
            long avaliable = getAvailableStorage();
            if (ev.getNetworkType() == NetworkModel.NetworkType.NET_WIFI) { // wifi
                if (avaliable > 104857600L) {
                    startPendingDownload();
                }
            } else if (ev.getNetworkType() != NetworkModel.NetworkType.UNKNOW_NETWORK_TYPE) { // mobile network or 2g/3g network
                boolean isNet = prefs.getBoolean("isNetworking",
                        false);
                if (!isNet) { // wifi prior
                    waitDownloading();
                } else if (avaliable > 104857600L) {
                    startPendingDownload();
                } else {
                    waitDownloading();
                }
            }
        }
    }
    
    /**
     * Restarts at most one WAITING or FAILURE entry, the first one in list order, and only when
     * nothing is STARTED or LOADING, so at most one transfer runs at a time.
     */
    private void startPendingDownload() {
        if (downloadInfos == null || (downloadInfos != null && downloadInfos.size() <= 0) || isAnyDownloading()) {
            return;
        }
        DownloadInfo di = null;
        for (int i = 0; i < downloadInfos.size(); i++) {
            di = downloadInfos.get(i);
            // Entries without a handler, or whose handler reports downloading, are skipped even in
            // WAITING or FAILURE.
            if ((di.state == State.WAITING || di.state == State.FAILURE)
                    && (di.handler != null && !di.handler.isDownloading())) {
                di.handler.startDownload();
                break;
            }
        }
    }
    
    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfos.get(index);
    }
    
    /**
     * Returns false for a null or empty list and for videoId 0 or below, so such ids never count
     * as duplicates; addNewDownload with videoId 0 adds a new pending entry every time.
     */
    private boolean containsVideoId(List<DownloadInfo> downloadInfos, int videoId) {
        if (downloadInfos == null || (downloadInfos != null && downloadInfos.size() <= 0)
                || videoId <= 0) {
            return false;
        }
        for (DownloadInfo download : downloadInfos) {
            if (download.videoId == videoId) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * STARTED and LOADING count as running; this is the gate each start path checks.
     */
    private boolean isAnyDownloading() {
        if (downloadInfos == null || (downloadInfos != null && downloadInfos.size() <= 0)) {
            return false;
        }
        for (DownloadInfo info : downloadInfos) {
            if (info.state == DownloadHandler.State.STARTED || info.state == State.LOADING) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Picks the first WAITING entry, but index starts at 0, so with no WAITING entry the first
     * entry is tried instead. For [FAILURE, SUCCESS] nothing is WAITING, index stays 0 and the
     * FAILURE entry is restarted; for [SUCCESS, FAILURE] index 0 is SUCCESS and nothing starts.
     */
    public void continueDownload() {
        if (isAnyDownloading() || downloadInfos == null || (downloadInfos != null && downloadInfos.size() <= 0)) {
            return;
        }
        int index = 0;
        for (int i = 0; i < downloadInfos.size(); i++) {
            if(downloadInfos.get(i).state == DownloadHandler.State.WAITING) {
                index = i;
                break;
            }
        }
        if(index < downloadInfos.size()) {
            DownloadInfo info = downloadInfos.get(index);
            if (info != null 
                    && (info.state != DownloadHandler.State.SUCCESS && info.state != DownloadHandler.State.CANCELLED)
                    && (info.handler != null)) {
                info.handler.startDownload();
                return;
            }
        }
    }
    
    /**
     * Parks each STARTED or LOADING entry through waitDownload, which also persists it.
     */
    public void waitDownloading () {
        if(downloadInfos == null || (downloadInfos != null && downloadInfos.size() <= 0)) {
            return;
        }
        for(DownloadInfo info : downloadInfos) {
            if(info.state == State.STARTED || info.state == State.LOADING) {
                waitDownload(info);
            }
        }
    }
    
    /**
     * The handler and callback are built before the duplicate check, so a repeat for a video
     * already pending discards them unused. Only pendingDownloads is checked here; a video already
     * in downloadInfos is filtered out later in NewDownloadTask.addDownload.
     */
    public void addNewDownload(VideoInfo vi) {
        DownloadInfo downloadInfo = toDownloadInfo(vi);
        DownloadHandler handler = new DownloadHandler(new DownloadManagerCallback(downloadInfo, null));
        downloadInfo.handler = handler;
        // The entry takes the new handler's initial state, which addDownload later tests for
        // WAITING.
        downloadInfo.state = downloadInfo.handler.getState();
        if(!containsVideoId(pendingDownloads, downloadInfo.videoId)) {
            pendingDownloads.add(downloadInfo);
            // 计算文件大小
            NewDownloadTask newDownTask = new NewDownloadTask(downloadInfo);
            HlsDownloadTask downloadtask = new HlsDownloadTask(newDownTask);
            downloadtask.caculateAllSegContentLengthByM3U8();
        }
    }
        
    /**
     * Reads free space from "/mnt/sdcard2" when Utils.isOutSDStore is true, else from the primary
     * external storage directory; callers compare it with 104857600.
     */
    private long getAvailableStorage() {
        long availSize = 0;
        if(Utils.isOutSDStore()) {
            availSize = Utils.getSDStoreLength("/mnt/sdcard2", "sdAvailable");
        }else {
            availSize = Utils.getSDStoreLength(Environment.getExternalStorageDirectory().getPath(), "sdAvailable");
        }
        return availSize;
    }
        
    /**
     * Carries one pending entry while its size is computed. addDownload and fail are its outcomes;
     * the finished flag, set only by fail, makes later calls to either return at once.
     */
    public class NewDownloadTask {
        
        private DownloadInfo downloadInfo;
        
        private long contentLength;
        
        private boolean finished = false;
        
        public DownloadInfo getDownloadInfo() {
            return downloadInfo;
        }
        
        public NewDownloadTask(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }
        
        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }
        
        /**
         * A contentLength of 0 or less counts as a failed size lookup. Otherwise fileSize is set
         * and, if the video is not yet listed, the entry is appended and cached even when marked
         * FAILURE for storage at or below 104857600 or for a non-Wi-Fi network with "isNetworking"
         * off; startPendingDownload accepts FAILURE entries and can restart them later.
         */
        public void addDownload() {
            if(finished) {
                return;
            }
            
            if(contentLength <= 0) {
                fail();
                return;
            }
            
            downloadInfo.fileSize = contentLength;
            if (!containsVideoId(downloadInfos, downloadInfo.videoId)) {
                long availableStorage = getAvailableStorage();
                boolean isCanWlan = prefs.getBoolean(
                        "isNetworking", false);
                NetworkModel.NetworkType netWorkType = NetworkModel
                        .getMyNetworkType(UserManager.getInstance().getContext()); // 得到当前网络类型
                if (availableStorage <= 104857600L) {
                    downloadInfo.state = DownloadHandler.State.FAILURE;
                }
                if (!isCanWlan && netWorkType != NetworkModel.NetworkType.NET_WIFI) {
                    downloadInfo.state = DownloadHandler.State.FAILURE;
                }
                downloadInfos.add(downloadInfo);
                infoCache.cacheDownloadInfo(downloadInfo);
                // Starts only when nothing else runs and neither check above marked it FAILURE;
                // otherwise it stays listed for a later start path.
                if(!isAnyDownloading() && downloadInfo.state == DownloadHandler.State.WAITING) {
                    downloadInfo.handler.startDownload();
                }
                // Leaves pendingDownloads only after joining downloadInfos, so isExistDownload
                // finds the video throughout.
                pendingDownloads.remove(downloadInfo);
                sendOfflineBroadcast();
            }         
        }
        
        /**
         * The finished flag stops repeated toasts and any later addDownload.
         */
        public void fail() {
            if(finished){
                return;
            }
            pendingDownloads.remove(downloadInfo);
            finished = true;
            Toast.makeText(UserManager.getInstance().getContext(),
                    UserManager.getInstance().getContext().getString(R.string.error_downloadinfo), Toast.LENGTH_LONG)
                    .show();
        }
    }
    
    /**
     * Announces each newly listed entry with the custom offline-download broadcast action.
     */
    private void sendOfflineBroadcast() {
        Intent intent = new Intent("tv.milerio.mobile.offlinedownload");
        UserManager.getInstance().getContext().sendBroadcast(intent);
    }
    
    /**
     * Checks both listed and pending entries, so a video whose size is still being computed
     * already counts; unlike containsVideoId it has no guard for ids of 0 or below.
     */
    public boolean isExistDownload(int videoId) {
        boolean flag = false;
        if ((downloadInfos != null) && (downloadInfos.size() > 0)) {
            for (DownloadInfo info : downloadInfos) {
                if (info.videoId == videoId) {
                    return true;
                }
            }
        }
        if (pendingDownloads != null && pendingDownloads.size() > 0) {
            for (DownloadInfo info : pendingDownloads) {
                if (info.videoId == videoId) {
                    return true;
                }
            }
        }
        return flag;
    }
    
    public String getFileSavePath(int videoId) {
        DownloadInfo info = null;
        if(downloadInfos != null) {
            for (Iterator iterator = downloadInfos.iterator(); iterator.hasNext();) {
                info = (DownloadInfo) iterator.next();
                if (info.videoId == videoId) {
                    break;
                }
            }
        }
        return null;
        
    }
    
    /**
     * With a null VideoInfo the result keeps DownloadInfo's defaults. isOutSD records the storage
     * Utils.isOutSDStore selects at creation, the same choice getAvailableStorage uses.
     */
    private DownloadInfo toDownloadInfo(VideoInfo vi) {
        DownloadInfo downloadInfo = new DownloadInfo();
        if(vi != null) {
            downloadInfo.videoId = vi.videoId;
            downloadInfo.middleThumb = vi.middleThumb;
            downloadInfo.videoDescription = vi.videoDescription;
            downloadInfo.videoHlsUrl = vi.videoHlsUrl;
            downloadInfo.videoShareUrl = vi.videoShareUrl;
            downloadInfo.commentaryVideoHlsUrl = vi.commentaryVideoHlsUrl;
            downloadInfo.gameId = vi.gameId;
            downloadInfo.gameName = vi.gameName;
            downloadInfo.timestamp = vi.timestamp;
            downloadInfo.commentaryType = vi.commentaryType;
            downloadInfo.commentaryPosition = vi.commentaryPosition;
            downloadInfo.duration = vi.duration;
            downloadInfo.isOutSD = Utils.isOutSDStore();
            downloadInfo.producerId = vi.producerId;
            downloadInfo.producerName = vi.producerName;
            downloadInfo.producerImage = vi.producerImage;
            downloadInfo.comments = vi.comments;
            downloadInfo.pointCount = vi.pointCount;
            downloadInfo.playCount = vi.playCount;
        }
        return downloadInfo;
    }

    public void watchDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            downloadInfo.isWatch = true;
            infoCache.updateDownloadInfo(downloadInfo, true);
        }
    }
    
    public void resumeDownload(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            // Resumes only while no entry reports STARTED or LOADING.
            if(!isAnyDownloading()) {
                downloadInfo.handler.resumeDownload();
                // State is read back from the handler after the resume, then persisted.
                downloadInfo.state = downloadInfo.handler.getState();
                infoCache.updateDownloadInfo(downloadInfo, true);
            }
        }
    }
    
    /**
     * The index goes straight to List.get, so an out-of-range index throws
     * IndexOutOfBoundsException, as in stopDownload(int).
     */
    public void removeDownload(int index) {
        removeDownload(downloadInfos.get(index));
    }
    
    /**
     * The handler removes the download and drops its HTTP callback before the entry leaves the
     * cache and the list; an entry without a handler is only dropped from both.
     */
    public void removeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (downloadInfo.handler != null) {
                downloadInfo.handler.removeDownload();
                downloadInfo.handler.removeHttpCallback();
            }
            infoCache.removeDownloadInfo(downloadInfo);
            downloadInfos.remove(downloadInfo);
        }
    }
    
    public void stopDownload(int index) {
        stopDownload(downloadInfos.get(index));
    }
    
    /**
     * Cancels through the handler and copies its new state; the entry is written to the cache even
     * without a handler.
     */
    public void stopDownload(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {

            if(downloadInfo.handler != null) {
                downloadInfo.handler.cancelDownload();
                downloadInfo.state = downloadInfo.handler.getState();
            }
            infoCache.updateDownloadInfo(downloadInfo, true);
        }
    }
    
    /**
     * Same pattern as stopDownload but parks the transfer; waitDownloading calls it for each
     * running entry.
     */
    public void waitDownload(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            if(downloadInfo.handler != null) {
                downloadInfo.handler.waitDownload();
                downloadInfo.state = downloadInfo.handler.getState();
            }
            infoCache.updateDownloadInfo(downloadInfo, true);
        }
    }
    
    /**
     * Cancels every listed entry in list order; stopDownload itself does not change the list.
     */
    public void stopAllDownload() {
        for(DownloadInfo info : downloadInfos) {
            stopDownload(info);
        }
    }
    
    /**
     * Snapshots each handler's state into its entry, detaches the show callback so no further
     * events reach it, and persists every entry. The cast expects each handler's callback to be a
     * DownloadManagerCallback, as addNewDownload creates; any other type throws
     * ClassCastException.
     */
    public void backupDownloadInfoList() {
        for (DownloadInfo info : downloadInfos) {
            DownloadHandler handler = info.handler;
            if (handler != null) {
                info.state = handler.getState();
                DownloadCallback call = handler.getCallback();
                ((DownloadManagerCallback) call).setShowCallback(null);
            }
            infoCache.updateDownloadInfo(info, true);
        }
    }
  
    /**
     * Bridges one DownloadHandler to its DownloadInfo: every event copies the handler's state into
     * the entry, persists it, and forwards to showCallback when one is set.
     */
    public class DownloadManagerCallback extends DownloadCallback {
        
        private DownloadInfo downloadInfo;
        
        private DownloadCallback showCallback;
        
        public DownloadInfo getDownloadInfo() {
            return downloadInfo;
        }

        public void setDownloadInfo(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public DownloadCallback getShowCallback() {
            return showCallback;
        }

        public void setShowCallback(DownloadCallback showCallback) {
            this.showCallback = showCallback;
        }

        public DownloadManagerCallback(DownloadInfo downloadInfo,
                DownloadCallback showCallback) {
            this.downloadInfo = downloadInfo;
            this.showCallback = showCallback;
        }
          
        @Override
        public void onStart() {
            DownloadHandler handler = downloadInfo.handler;
            if (handler != null) {
                downloadInfo.state = handler.getState();
            }
            infoCache.updateDownloadInfo(downloadInfo, false);
            if (showCallback != null)
                showCallback.onStart();
        }

        @Override
        public void onCancelled() {
            DownloadHandler handler = downloadInfo.handler;
            if (handler != null) {
                downloadInfo.state = handler.getState();
            }
            infoCache.updateDownloadInfo(downloadInfo, false);
            if (showCallback != null)
                showCallback.onCancelled();
        }

        @Override
        public void onLoading(long progress) {
            DownloadHandler handler = downloadInfo.handler;
            if (handler != null) {
                downloadInfo.state = handler.getState();
            }
            // Progress is stored before the cache write so the persisted entry carries it.
            downloadInfo.progress = progress;
            infoCache.updateDownloadInfo(downloadInfo, false);
            if (showCallback != null) {
                Logger.debug(this, "Robin DownloadManager 正在通知当前下载进度  视频名称：%s , 进度 : %s",
                        downloadInfo.videoDescription, progress + "");
                showCallback.onLoading(progress);
            }
        }

        @Override
        public void onSuccess() {
            DownloadHandler handler = downloadInfo.handler;
            if (handler != null) {
                downloadInfo.state = handler.getState();
            }
            infoCache.updateDownloadInfo(downloadInfo, true);
            if (showCallback != null) {
                Logger.debug(this, "Robin DownloadManager 当前视频下载完毕  视频名称：%s", downloadInfo.videoDescription);
                showCallback.onSuccess();
            }
            // Runs whether or not a showCallback is set, so a finished download chains to the next
            // entry even with none attached.
            continueDownload(); // 判断是否自动继续下载别的视频
        }

        /**
         * Unlike onSuccess, starts no other entry.
         */
        @Override
        public void onFailure(String strMsg) {
            DownloadHandler handler = downloadInfo.handler;
            if (handler != null) {
                downloadInfo.state = handler.getState();
            }
            infoCache.updateDownloadInfo(downloadInfo, true);
            if (showCallback != null) {
                downloadInfo.failDetail = strMsg;
                showCallback.onFailure(strMsg);
            }
        }
    }
 
}
