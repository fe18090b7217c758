/*
 * Caches named lists of VideoInfo in memory, each under a string key behind a soft reference, and
 * routes persistence for each key to one of three DB services. Per-user lists, my videos and
 * favorites, use services built by the userId overload of getCacheInstance. Shared lists, such as
 * hot, latest, rankings, game-hot and watch history, use the table service built by the
 * context-only overload. Reads return the live in-memory list or reload it from the key's service
 * and cache it again. Mutators first call evictCleared, which removes map entries whose soft
 * references the collector has queued.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.db.service.MyFavoriteService;
import tv.milerio.mobile.db.service.MyVideoService;
import tv.milerio.mobile.db.service.VideoInfoManager;

public class VideoInfoCache {

    /**
     * Maps each list key to the soft reference holding that list; at most one entry per key, since
     * put replaces.
     */
    private WeakHashMap<String, VideoInfoRef> cacheMap = new WeakHashMap<String, VideoInfoCache.VideoInfoRef>();
    /**
     * Every VideoInfoRef registers here, so evictCleared can find cleared lists by their stored
     * key.
     */
    private ReferenceQueue<List<VideoInfo>> refQueue;
    private static MyVideoService videoInfoDao = null;
    private static MyFavoriteService videoInfoListDao = null;
    private static String daoUserId = null;
    private static VideoInfoManager videoInfoTableDao = null;

    private static VideoInfoCache instance = null;

    private VideoInfoCache(){
        refQueue = new ReferenceQueue<List<VideoInfo>>();
    }

    /**
     * The two overloads set up different DAOs. Only the services created by the overloads already
     * called exist, so a key whose service was never set up fails when it reaches the DB. The
     * user's services are built again for another userId, and that user's lists are dropped from
     * memory.
     */
    public static VideoInfoCache getCacheInstance(Context appContext,String userId){
        if(instance == null){
            instance = new VideoInfoCache();
        }
        if(videoInfoDao == null || !userId.equals(daoUserId)){
            videoInfoDao = new MyVideoService(appContext,userId);
            videoInfoListDao = new MyFavoriteService(appContext,userId);
            daoUserId = userId;
            // Drops the previous user's cached lists, so the next read for these keys loads from
            // the new user's services.
            instance.cacheMap.remove(CacheManager.myVideoKey);
            instance.cacheMap.remove(CacheManager.favoriteVideoKey);
        }

        return instance;
    }

    public static VideoInfoCache getCacheInstance(Context appContext){
        if(instance == null){
            instance = new VideoInfoCache();
        }
        if(videoInfoTableDao == null){
            videoInfoTableDao = new VideoInfoManager(appContext);
        }

        return instance;
    }

    public void cacheVideoInfoList(String listKey,List<VideoInfo> videoInfoList) {
        // A null or empty list is ignored; it neither replaces the cached list nor clears the DB.
        if(videoInfoList != null && videoInfoList.size() > 0){
            evictCleared();
            VideoInfoRef ref = new VideoInfoRef(listKey, videoInfoList, refQueue);
            cacheMap.put(listKey, ref);
            // Keys outside these branches, including the watch-history key, are cached in memory
            // only. Game-hot keys match by substring, and the full key is used as the table name.
            if (CacheManager.myVideoKey.equals(listKey)){
                videoInfoDao.save(videoInfoList);
            }else if (CacheManager.favoriteVideoKey.equals(listKey)){
                videoInfoListDao.save(videoInfoList);
            }else if (CacheManager.hotVideoKey.equals(listKey)){
                videoInfoTableDao.save(videoInfoList, CacheManager.hotVideoKey);
            }else if (CacheManager.latestVideoKey.equals(listKey)){
                videoInfoTableDao.save(videoInfoList, CacheManager.latestVideoKey);
            }else if (CacheManager.dayRankVideoKey.equals(listKey)){
                videoInfoTableDao.save(videoInfoList, CacheManager.dayRankVideoKey);
            }else if (CacheManager.weekRankVideoKey.equals(listKey)){
                videoInfoTableDao.save(videoInfoList, CacheManager.weekRankVideoKey);
            }else if (listKey.contains(CacheManager.gameHotVideoKey)){
                videoInfoTableDao.save(videoInfoList, listKey);
            }
        }
    }

    /**
     * Writes the play count to the table service, then reloads the whole list for the key so
     * memory reflects the DB.
     */
    public void updatePlayCount(String listKey,int netResourceId,int playCount) {
        if(netResourceId != -1 && StringUtils.notNullAndEmpty(listKey)){
            evictCleared();
            videoInfoTableDao.updatePlayCount(netResourceId, listKey, playCount);
            loadVideoInfoList(listKey);
        }
    }
    public void cacheVideoInfo(String listKey,VideoInfo videoInfo) {
        if(videoInfo != null){
            evictCleared();
            //当前列表为空或<=0即新建列表,添加到列表中
            List<VideoInfo> videoList=getVideoInfoList(listKey);
            if(videoList!=null&&videoList.size()>0){
                // Duplicates are found with VideoInfo.equals; an existing entry keeps its
                // position.
                if(!videoList.contains(videoInfo))
                    videoList.add(0,videoInfo);
            }else{
                videoList=new ArrayList<VideoInfo>();
                videoList.add(videoInfo);
            }
            VideoInfoRef ref = new VideoInfoRef(listKey, videoList, refQueue);
            cacheMap.put(listKey, ref);
            // For watch history, the DB watch time is updated, and the prepended list is replaced
            // by a fresh query ordered by watch time.
            if (CacheManager.commonWatchRecordVideoKey.equals(listKey)){
                videoInfoTableDao.updateWatchTime(videoInfo);
                VideoInfoRef ref1 = new VideoInfoRef(listKey, loadVideoInfoList(CacheManager.commonWatchRecordVideoKey), refQueue);
                cacheMap.put(listKey, ref1);
            }else if  (CacheManager.favoriteVideoKey.equals(listKey)){
                videoInfoListDao.save(videoInfo);
            }

        }
    }
    public void removeVideoInfoList(String listKey, List<VideoInfo> mVideoInfoList) {
        if(listKey != null && !listKey.equals("") && mVideoInfoList != null && mVideoInfoList.size() > 0){
            evictCleared();
            List<VideoInfo> videoList=getVideoInfoList(listKey);
            if(videoList!=null&&videoList.size()>0){
                // Removes by VideoInfo.equals; the list may just have been reloaded from the DB by
                // getVideoInfoList.
                videoList.removeAll(mVideoInfoList);
                VideoInfoRef ref = new VideoInfoRef(listKey, videoList, refQueue);
                cacheMap.put(listKey, ref);
                if (CacheManager.commonWatchRecordVideoKey.equals(listKey)){
                    videoInfoTableDao.deleteList(listKey, mVideoInfoList);
                }else if (CacheManager.myVideoKey.equals(listKey)){
                    videoInfoDao.deleteVideInfos(mVideoInfoList);
                }else if (CacheManager.favoriteVideoKey.equals(listKey)){
                    videoInfoListDao.deleteVideInfos(mVideoInfoList);
                }
            }
        }
    }
    /**
     * Clears memory for any key, but only the listed keys are deleted from the DB; game-hot keys
     * stay stored.
     */
    public void removeVideoInfoList(String listKey) {
        evictCleared();
        cacheMap.remove(listKey);
        if (CacheManager.hotVideoKey.equals(listKey)){
            videoInfoTableDao.deleteAll(CacheManager.hotVideoKey);
        }else if (CacheManager.latestVideoKey.equals(listKey)){
            videoInfoTableDao.deleteAll(CacheManager.latestVideoKey);
        }else if (CacheManager.dayRankVideoKey.equals(listKey)){
            videoInfoTableDao.deleteAll(CacheManager.dayRankVideoKey);
        }else if (CacheManager.weekRankVideoKey.equals(listKey)){
            videoInfoTableDao.deleteAll(CacheManager.weekRankVideoKey);
        }else if (CacheManager.myVideoKey.equals(listKey)){
            videoInfoDao.deleteAll();
        }else if (CacheManager.favoriteVideoKey.equals(listKey)){
            videoInfoListDao.deleteAll();
        }else if (CacheManager.commonWatchRecordVideoKey.equals(listKey)){
            videoInfoTableDao.deleteAll(listKey);
        }
    }

    public List<VideoInfo> getVideoInfoList(String listKey) {
        List<VideoInfo> videoInfoList = null;
        if(cacheMap.containsKey(listKey)){
            VideoInfoRef ref = cacheMap.get(listKey);
            videoInfoList = ref.get();
        }

        // An empty cached list is treated as a miss and triggers a DB load.
        if(videoInfoList == null||videoInfoList.size() == 0){
            videoInfoList = loadVideoInfoList(listKey);
        }

        return videoInfoList;
    }

    /**
     * An unknown key returns null, and empty results are not cached, so they query the DB again on
     * the next read.
     */
    private List<VideoInfo> loadVideoInfoList(String listKey) {
        List<VideoInfo> videoInfoList = null;
        if (CacheManager.commonWatchRecordVideoKey.equals(listKey)){
            videoInfoList = videoInfoTableDao.queryAllVideoInfosOrderbyWatchTime();
        }else if (CacheManager.myVideoKey.equals(listKey)){
            videoInfoList = videoInfoDao.queryAllVideoInfos();
        }else if (CacheManager.favoriteVideoKey.equals(listKey)){
            videoInfoList = videoInfoListDao.queryAllVideoInfos();
        }else if (CacheManager.hotVideoKey.equals(listKey)){
            videoInfoList = videoInfoTableDao.queryAllVideoInfos(CacheManager.hotVideoKey);
        }else if (CacheManager.latestVideoKey.equals(listKey)){
            videoInfoList = videoInfoTableDao.queryAllVideoInfos(CacheManager.latestVideoKey);
        }else if (CacheManager.dayRankVideoKey.equals(listKey)){
            videoInfoList = videoInfoTableDao.queryAllVideoInfos(CacheManager.dayRankVideoKey);
        }else if (CacheManager.weekRankVideoKey.equals(listKey)){
            videoInfoList = videoInfoTableDao.queryAllVideoInfos(CacheManager.weekRankVideoKey);
        }else if (listKey.contains(CacheManager.gameHotVideoKey)){
            videoInfoList = videoInfoTableDao.queryAllVideoInfos(listKey);
        }
        if(videoInfoList != null && videoInfoList.size() > 0){
            VideoInfoRef ref = new VideoInfoRef(listKey,videoInfoList,refQueue);
            cacheMap.put(listKey, ref);
        }

        return videoInfoList;
    }

    /**
     * Returns up to count items starting at from. Example: with 10 items, from 2 and count 3, to
     * becomes 4 and items 2 to 4 are returned. With from 12 it returns null. A count of 0 or less
     * becomes 1, and a negative from becomes 0.
     */
    public List<VideoInfo> getVideoInfoList(String listKey,int from,int count) {
        List<VideoInfo> videoInfoList = null;

        List<VideoInfo> allVideoList = getVideoInfoList(listKey);
        if(allVideoList != null && allVideoList.size() > 0){
            // Holds the last valid index, not the size, and then is capped to the last requested
            // index.
            int totalCount = allVideoList.size() -1;
            if(count <= 0){
                count = 1;
            }
            if(from < 0){
                from = 0;
            }
            if(from > totalCount){
                videoInfoList = null;
            } else {
                int to = from + count -1;
                if(totalCount > to){
                    totalCount = to;
                }
                videoInfoList = new ArrayList<VideoInfo>();
                for(int i = from; i <= totalCount; i++){
                    videoInfoList.add(allVideoList.get(i));
                }
            }
        } else {
            // A null or empty full list is passed back unchanged.
            videoInfoList = allVideoList;
        }

        return videoInfoList;
    }

    /**
     * Drains every queued reference and removes the map entry named by its key.
     */
    private void evictCleared(){
        while(true) {

            VideoInfoRef ref = (VideoInfoRef)refQueue.poll();
            if(ref != null){
                cacheMap.remove(ref.listKey);
            } else {
                break;
            }
        }
    }

    public void clearCache(){
        evictCleared();
        cacheMap.clear();
    }

    private class VideoInfoRef extends SoftReference<List<VideoInfo>>{
        /**
         * Key the list was stored under, so a cleared reference can be mapped back to its cacheMap
         * entry.
         */
        String listKey = "";
        public VideoInfoRef(String listKey, List<VideoInfo> referent, ReferenceQueue<? super List<VideoInfo>> q) {
            super(referent, q);
            this.listKey = listKey;
        }

        public VideoInfoRef(List<VideoInfo> referent, ReferenceQueue<? super List<VideoInfo>> q) {
            super(referent, q);
        }

    }
}
