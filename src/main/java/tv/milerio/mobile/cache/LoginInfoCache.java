/*
 * Keeps the signed-in user's LoginInfo in memory behind a soft reference and mirrors each write to
 * a DB service, so reads fall back to the stored copy once the collector has cleared the in-memory
 * one. The class is a process-wide singleton, and the DB service is created only once.
 * getCacheInstance must run before any instance method, because the static service it builds is
 * used by every write, load and clear.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.db.service.LoginInfoService;

public class LoginInfoCache {

    /**
     * Soft reference to the last cached or loaded LoginInfo; null until the first cache or load,
     * and after clearCache.
     */
    private LoginInfoRef cachedRef = null;
    /**
     * Receives cachedRef objects once the collector clears their referent, which lets evictCleared
     * notice the loss.
     */
    private ReferenceQueue<LoginInfo> refQueue;
    private static LoginInfoService loginInfoDao = null;
    private static LoginInfoCache instance = null;

    private LoginInfoCache(){
        refQueue = new ReferenceQueue<LoginInfo>();
    }

    /**
     * The Context only matters on the first call; later calls reuse the existing service and
     * ignore the argument.
     */
    public static LoginInfoCache getCacheInstance(Context appContext){
        if(instance == null){
            instance = new LoginInfoCache();
        }
        if(loginInfoDao == null){
            loginInfoDao = new LoginInfoService(appContext);
        }

        return instance;
    }

    /**
     * A null argument is ignored: nothing is cached, saved or logged.
     */
    public void cacheLoginInfo(LoginInfo loginInfo) {
        if(loginInfo != null){
            evictCleared();
            cachedRef = new LoginInfoRef(loginInfo,refQueue);
            loginInfoDao.save(loginInfo);
            Logger.debug(this, "保存LoginInfo缓存====");
        }
    }

    /**
     * Returns the in-memory copy when it still exists, otherwise the DB copy, or null when neither
     * exists.
     */
    public LoginInfo getLoginInfo() {
        LoginInfo loginInfo = null;
        if(cachedRef != null){
            loginInfo = cachedRef.get();
        }
        if(loginInfo == null){
            loginInfo = loadLoginInfo();
        }
        if(loginInfo == null){
            Logger.debug(this, "loginInfo缓存不存在====");
        } else {
            Logger.debug(this, "loginInfo缓存已获得====");
        }

        return loginInfo;
    }
    
    /**
     * Re-wraps a DB hit in a fresh soft reference, so the next read is served from memory.
     */
    private LoginInfo loadLoginInfo() {
        LoginInfo loginInfo = loginInfoDao.LoadLoginInfo();
        if(loginInfo != null){
            cachedRef = new LoginInfoRef(loginInfo,refQueue);
        }
        return loginInfo;
    }

    /**
     * Polls one cleared reference and drops cachedRef, so a stale wrapper is not kept as the
     * current entry.
     */
    private void evictCleared(){
        LoginInfoRef ref = (LoginInfoRef)refQueue.poll();
        if(ref != null){
            Logger.debug(this, "清理loginInfo引用====");
            cachedRef = null;
        }
    }

    /**
     * Clears both layers, so a following getLoginInfo finds nothing in memory or in the DB and
     * returns null.
     */
    public void clearCache(){
        cachedRef = null;
        loginInfoDao.cleanLoginInfo();
        Logger.debug(this, "清空loginInfo缓存");
    }

    private class LoginInfoRef extends SoftReference<LoginInfo>{
        public LoginInfoRef(LoginInfo referent, ReferenceQueue<? super LoginInfo> q) {
            super(referent, q);
        }

    }
}
