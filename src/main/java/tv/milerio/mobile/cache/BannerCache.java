/*
 * Keeps the latest banner list in memory behind a soft reference and persists it through
 * BannerInfoService, falling back to the database when the memory copy is gone or empty.
 * getCacheInstance lazily creates the single instance and the database service together, so any
 * instance a caller holds already has dbService set. A ReferenceQueue records soft references the
 * garbage collector has cleared, and pollClearedReference uses it to drop the memory copy.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.db.service.BannerInfoService;

public class BannerCache {

    private static BannerCache instance;
    private static BannerInfoService dbService;
    private BannerListRef cachedList = null;
    /**
     * Every BannerListRef is registered with this queue, so the garbage collector enqueues it once
     * it clears the list.
     */
    private ReferenceQueue<List<BannerInfo>> queue = new ReferenceQueue<List<BannerInfo>>();

    private BannerCache() {
        super();
        // Starts with an empty list, which getBannerInfoList treats as a miss and reads from the
        // database instead.
        cachedList = new BannerListRef(new ArrayList<BannerInfo>(), queue);
    }

    /**
     * The Context is used only when dbService is first created; later calls ignore it and return
     * the same instance.
     */
    public static BannerCache getCacheInstance(Context context) {
        if (instance == null) {
            instance = new BannerCache();
        }
        if (dbService == null) {
            dbService = new BannerInfoService(context);
        }
        return instance;
    }

    public void cacheMessageInfo(List<BannerInfo> infoList) {
        // Null or empty lists are ignored: nothing is cached or saved, and the previous list stays
        // in place.
        if (infoList != null && infoList.size() > 0) {
            // clean SoftReference
            pollClearedReference();
            // The new list replaces the reference even if the poll above has just nulled it, and
            // is then written to the database.
            cachedList = new BannerListRef(infoList, queue);
            dbService.save(infoList);
        }
    }

    public List<BannerInfo> getBannerInfoList() {
        List<BannerInfo> infoList = null;
        if (cachedList != null) {
            infoList = cachedList.get();
        }
        // A cleared reference, a null cachedList and an empty list all fall through to the
        // database, whose result can still be null or empty.
        if (infoList == null || infoList.size() == 0) {
            infoList = loadFromDatabase();
        }
        return infoList;
    }

    private List<BannerInfo> loadFromDatabase() {
        List<BannerInfo> infoList = dbService.queryAllBannerInfos();
        // Only a non-empty database result replaces the memory copy.
        if (infoList != null && infoList.size() > 0) {
            cachedList = new BannerListRef(infoList, queue);
        }
        return infoList;
    }

    private class BannerListRef extends SoftReference<List<BannerInfo>> {

        public BannerListRef(List<BannerInfo> reference,
                ReferenceQueue<List<BannerInfo>> queue) {
            super(reference, queue);
        }
    }

    /**
     * 当软引用已被回收时，将缓存置空.
     */
    private void pollClearedReference() {
        BannerListRef refFromQueue;
        // Each call removes at most one entry from the queue, and any cleared reference, not only
        // the current one, nulls cachedList.
        refFromQueue = (BannerListRef) queue.poll();
        if (refFromQueue != null) {
            cachedList = null;
        }
    }

    /**
     * Drops the memory copy only when the garbage collector has already enqueued a cleared
     * reference; otherwise the cached list stays.
     */
    public void clearCache() {
        // clean SoftReference
        pollClearedReference();
    }
}
