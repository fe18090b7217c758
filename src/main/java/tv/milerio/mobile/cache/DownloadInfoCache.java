/*
 * Caches the offline download list in memory behind a SoftReference and mirrors each change to
 * DownloadInfoService. Every mutator checks the reference queue, reads the current list through
 * getDownloadInfoList (which can reload it from the database), changes it, wraps it in a new
 * reference, and then writes only that one change to the database. Entries are matched by videoId
 * when adding and when updating, but by List.remove and contains, and so by the element type's
 * equals, when removing and when checking for an update.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.db.service.DownloadInfoService;

/**
 * 离线视频信息的缓存
 *
 */
public class DownloadInfoCache {

    private static DownloadInfoCache instance;
    /**
     * Static and created on the first getCacheInstance call only, with that call's context.
     */
    private static DownloadInfoService dbService;
    private DownloadInfoRef cacheRef = null;
    private ReferenceQueue<List<DownloadInfo>> refQueue = null;

    private DownloadInfoCache() {
        refQueue = new ReferenceQueue<List<DownloadInfo>>();
        cacheRef = new DownloadInfoRef(new ArrayList<DownloadInfo>(),
                refQueue);
    }

    public static DownloadInfoCache getCacheInstance(Context context) {

        if (instance == null) {
            instance = new DownloadInfoCache();
        }

        if (dbService == null) {
            dbService = new DownloadInfoService(context);
        }

        return instance;
    }

    public void cacheDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            clearCollectedRef();
            // This may be the very list held by the soft reference, so the add below also changes
            // it in place before it is wrapped again.
            List<DownloadInfo> currentList = getDownloadInfoList();
            if (currentList == null) {
                currentList = new ArrayList<DownloadInfo>();
            }

            // A videoId already in the list is skipped entirely, with no database write.
            if (!containsVideoId(currentList, downloadInfo.videoId)) {
                currentList.add(downloadInfo);
                cacheRef = new DownloadInfoRef(currentList, refQueue);

                // 保存数据到数据库
                dbService.save(downloadInfo);
                Logger.debug(this, "保存DownloadInfo缓存====");

            }

        }

    }

    private boolean containsVideoId(List<DownloadInfo> downloadInfoList,
            int videoId) {

        // A videoId of 0 or below never counts as present, so such entries are always appended and
        // saved, even repeatedly.
        if (downloadInfoList != null && downloadInfoList.size() > 0
                && videoId > 0) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                if (downloadInfo.videoId == videoId) {
                    return true;
                }
            }
        }

        return false;
    }

    public void removeDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            clearCollectedRef();
            List<DownloadInfo> currentList = getDownloadInfoList();
            // With an empty or absent list nothing happens, not even the database delete;
            // otherwise the delete runs whether or not the element was in the list.
            if (currentList != null && currentList.size() > 0) {
                currentList.remove(downloadInfo);
                cacheRef = new DownloadInfoRef(currentList, refQueue);

                // 从数据库删除数据
                dbService.deleteDownloadInfo(downloadInfo);
                Logger.debug(this, "删除DownloadInfo缓存====");

            }

        }

    }

    /**
     * When updateToDB is false only the in-memory list changes, and the database keeps the old row
     * until a later update writes it.
     */
    public void updateDownloadInfo(DownloadInfo downloadInfo,
            boolean updateToDB) {
        if (downloadInfo != null) {
            clearCollectedRef();
            List<DownloadInfo> currentList = getDownloadInfoList();
            List<DownloadInfo> newList = new ArrayList<DownloadInfo>();

            // If the list does not contain downloadInfo, newList stays empty and becomes the
            // cached list, so the next read finds it empty and reloads from the database.
            // Otherwise each entry with the same videoId is swapped for the new object and the
            // order is kept.
            if (currentList != null && currentList.contains(downloadInfo)) {
                for (int i = 0; i < currentList.size(); i++) {
                    if (currentList.get(i).videoId == downloadInfo.videoId) {
                        newList.add(downloadInfo);
                    } else {
                        newList.add(currentList.get(i));
                    }
                }
            }

            cacheRef = new DownloadInfoRef(newList, refQueue);

            if (updateToDB) {
                dbService.update(downloadInfo);
            }
            Logger.debug(this, "修改DownloadInfo缓存====");
        }
    }

    public List<DownloadInfo> getDownloadInfoList() {

        List<DownloadInfo> downloadInfoList = null;
        if (cacheRef != null) {
            downloadInfoList = (List<DownloadInfo>) cacheRef.get();
        }
        // An empty list counts as a miss, so a cache holding zero downloads asks the database on
        // every read.
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            downloadInfoList = loadFromDatabase();
        }
        if (downloadInfoList == null) {
            Logger.debug(this, "DownloadInfo缓存不存在====");
        } else {
            Logger.debug(this, "DownloadInfo缓存已获得====");

        }

        return downloadInfoList;
    }

    private List<DownloadInfo> loadFromDatabase() {
        List<DownloadInfo> downloadInfoList = dbService.queryAllDownloadInfos();
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            cacheRef = new DownloadInfoRef(downloadInfoList, refQueue);
        }
        return downloadInfoList;
    }

    // 清理空引用的占位
    private void clearCollectedRef() {
        Object info = refQueue.poll();
        if (info != null) {
            Logger.debug(this, "清理DownloadInfo引用====");
            cacheRef = null;
        }
    }

    // 清空缓存信息
    public void clearCache() {
        clearCollectedRef();
        Logger.debug(this, "清空DownloadInfo缓存");
    }

    /**
     * 离线视频缓存的软引用.
     * 
     * 
     */
    private class DownloadInfoRef extends SoftReference<List<DownloadInfo>> {

        public DownloadInfoRef(List<DownloadInfo> downloadInfoList,
                ReferenceQueue<List<DownloadInfo>> q) {
            super(downloadInfoList, q);
        }
    }
}
