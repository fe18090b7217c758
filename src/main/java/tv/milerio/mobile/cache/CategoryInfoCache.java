/*
 * Keeps the category map, from int keys to strings, in memory behind a SoftReference, with
 * CategoryInfoService as the backing store. Writes replace the in-memory map and save it to the
 * database; reads use the in-memory map when the collector has not cleared it and it is non-empty,
 * and otherwise reload from the database and wrap the result again. The reference is registered
 * with a ReferenceQueue so that a collected map can be noticed and its stale reference dropped.
 */
package tv.milerio.mobile.cache;

import android.content.Context;
import android.util.SparseArray;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.db.service.CategoryInfoService;

/***
 * 题材的缓存
 * 
 *
 */
public class CategoryInfoCache {
    private static CategoryInfoCache instance;
    /**
     * Static and created only on the first getCacheInstance call, so later contexts are ignored.
     */
    private static CategoryInfoService dbService;
    private CategoryRef cacheRef = null;
    private ReferenceQueue<SparseArray<String>> refQueue = null;

    private CategoryInfoCache() {
        refQueue = new ReferenceQueue<SparseArray<String>>();
        // Starting with an empty map means the first read misses and loads from the database.
        cacheRef = new CategoryRef(new SparseArray<String>(), refQueue);
    }

    public static CategoryInfoCache getCacheInstance(Context context) {

        if (instance == null) {
            instance = new CategoryInfoCache();
        }
        if (dbService == null) {
            dbService = new CategoryInfoService(context);
        }
        return instance;
    }

    public void cacheMessageInfo(SparseArray<String> categoryInfoList) {

        // Null or empty input is ignored; neither memory nor the database changes.
        if (categoryInfoList != null && categoryInfoList.size() > 0) {
            clearCollectedRef();
            cacheRef = new CategoryRef(categoryInfoList, refQueue);

            // 保存数据到数据库
            dbService.save(categoryInfoList, null);
            Logger.debug(this, "保存Category缓存====");
        }
    }

    public SparseArray<String> getCategoryInfoList() {

        SparseArray<String> categoryInfoList = null;
        if (cacheRef != null) {
            categoryInfoList = (SparseArray<String>) cacheRef.get();
        }
        // An empty map is treated the same as a collected one and triggers a database load.
        if (categoryInfoList == null || categoryInfoList.size() == 0) {
            categoryInfoList = loadFromDatabase();
        }
        if (categoryInfoList == null) {
            Logger.debug(this, "Category缓存不存在====");
        } else {
            Logger.debug(this, "获得Category缓存====对象个数：" + categoryInfoList.size());
        }

        return categoryInfoList;
    }

    private SparseArray<String> loadFromDatabase() {
        SparseArray<String> queryAllCategoryInfos = dbService
                .queryAllCategoryInfos(null);

        // Only a non-empty result replaces the reference; an empty query leaves the previous one
        // in place.
        if (queryAllCategoryInfos != null && queryAllCategoryInfos.size() > 0) {
            cacheRef = new CategoryRef(queryAllCategoryInfos, refQueue);
        }
        return queryAllCategoryInfos;
    }

    // 清理空引用的占位
    private void clearCollectedRef() {
        // Polls a single entry; if the collector has queued the reference, cacheRef is set to null
        // and the next read goes to the database.
        Object info = refQueue.poll();
        if (info != null) {
            Logger.debug(this, "清理Category引用====");
            cacheRef = null;
        }
    }

    // 清空缓存信息
    public void clearCache() {
        // Only drops the reference when the collector has already queued it; a map that is still
        // reachable stays cached.
        clearCollectedRef();
        Logger.debug(this, "清空Category缓存");
    }

    /**
     * 游戏题材引用类.
     * 
     */
    private class CategoryRef extends SoftReference<SparseArray<String>> {
        public CategoryRef(SparseArray<String> infos,
                ReferenceQueue<SparseArray<String>> q) {
            super(infos, q);
        }
    }
}
