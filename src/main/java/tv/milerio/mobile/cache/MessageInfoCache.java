/*
 * Caches the current user's messages as one list behind a soft reference, newest first, and
 * mirrors each add, remove and update to a per-user message DB service. Reads use the in-memory
 * list while it is alive and non-empty; otherwise the full list is queried from the DB and cached
 * again. The singleton shares the static service across calls, so getCacheInstance must run first.
 * The service is bound to the userId given on the first call only.
 */
package tv.milerio.mobile.cache;

import android.content.Context;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.db.service.MyMessageService;

public class MessageInfoCache {

    private MessageInfoRef cachedRef = null;
    private ReferenceQueue<List<MessageInfo>> refQueue;
    private static MyMessageService messageInfoDao = null;
    private static MessageInfoCache instance = null;

    private MessageInfoCache(){
        refQueue = new ReferenceQueue<List<MessageInfo>>();
        // Starts with an empty list, which getMessageInfoList treats like a miss, so the first
        // read goes to the DB.
        cachedRef=new MessageInfoRef(new ArrayList<MessageInfo>(), refQueue);
    }

    /**
     * Only the first call's userId is used; a later call with another user still gets the service
     * built for the first one.
     */
    public static MessageInfoCache getCacheInstance(Context appContext,String userId){
        if(instance == null){
            instance = new MessageInfoCache();
        }
        if(messageInfoDao == null){
            messageInfoDao = new MyMessageService(appContext,userId);
        }

        return instance;
    }

    public void cacheMessageInfo(MessageInfo messageInfo) {
        if(messageInfo != null){
            evictCleared();
            //当前列表为空或<=0即新建列表,添加到列表中
            List<MessageInfo> messageList=getMessageInfoList();
            // Prepends to the existing list so index 0 is the newest; a null or empty list is
            // replaced by a new one-element list.
            if(messageList!=null&&messageList.size()>0){
                messageList.add(0,messageInfo);
            }else{
                messageList=new ArrayList<MessageInfo>();
                messageList.add(messageInfo);
            }
            // Re-wraps the list in a new soft reference even when it was modified in place,
            // registering it with the queue again.
            cachedRef = new MessageInfoRef(messageList,refQueue);
            messageInfoDao.save(messageInfo);
            Logger.debug(this, "保存MessageInfo缓存====");
        }
    }
    /**
     * Matching uses MessageInfo.equals through contains and remove, and the DB removal only
     * happens when the message was in the list.
     */
    public void removeMessageInfo(MessageInfo messageInfo) {
        if(messageInfo != null){
            evictCleared();
            List<MessageInfo> messageList=getMessageInfoList();
            if(messageList!=null&&messageList!=null&&messageList.contains(messageInfo)){
                messageList.remove(messageInfo);
                cachedRef = new MessageInfoRef(messageList,refQueue);
                messageInfoDao.remove(messageInfo);
                Logger.debug(this, "删除MessageInfo缓存====");
            }
        }
    }

    /**
     * Rebuilds the list rather than editing it in place, swapping in the given message at every
     * position whose timestamp equals its timestamp.
     */
    public void updateMessageInfo(MessageInfo messageInfo) {
        if(messageInfo != null){
            evictCleared();
            List<MessageInfo> messageList=getMessageInfoList();
            List<MessageInfo> newList = new ArrayList<MessageInfo>();
            if(messageList!=null&&messageList!=null&&messageList.contains(messageInfo)){
                for (int i=0;i<messageList.size();i++){
                    // Timestamps act as the message identity here; for example, an update with
                    // timestamp 1700 replaces each cached entry whose timestamp is 1700.
                    if(messageList.get(i).timestamp==messageInfo.timestamp){
                        newList.add(messageInfo);
                    }else {
                        newList.add(messageList.get(i));
                    }
                }
            }
            cachedRef=new MessageInfoRef(newList,refQueue);
            messageInfoDao.update(messageInfo);
            Logger.debug(this, "修改MessageInfo缓存====");
        }
    }
    /**
     * A timestamp of 0 returns null without touching memory or the DB.
     */
    public MessageInfo getMessageInfoByTimestamp(long timestamp) {
        MessageInfo m=null;
        if(timestamp!=0){
            evictCleared();
            List<MessageInfo> messageList = getMessageInfoList();
            boolean exist = false;
            if(messageList!=null&&messageList.contains(m)){
                for(MessageInfo messageInfo:messageList){
                    if (messageInfo.timestamp==timestamp){
                        m=messageInfo;
                        exist = true;
                        break;
                    }
                }
            }
            // When no cached entry matched, the DB is asked by timestamp and its result, possibly
            // null, is returned without being cached.
            if(!exist){
                m=messageInfoDao.loadByTimestamp(timestamp);
            }
            Logger.debug(this, "获取单条MessageInfo缓存====");
        }
        return m;
    }
    public List<MessageInfo> getMessageInfoList() {
        List<MessageInfo> messageList=null;
        if(cachedRef != null){
            messageList = cachedRef.get();
        }

        // An empty list counts as a miss, so an empty message set queries the DB on every read.
        if(messageList == null||messageList.size()==0){
            messageList = loadMessageInfoList();
        }
        if(messageList == null){
            Logger.debug(this, "MessageInfo缓存不存在====");
        } else {
            Logger.debug(this, "MessageInfo缓存已获得====");
        }

        return messageList;
    }

    private List<MessageInfo> loadMessageInfoList() {
        List<MessageInfo> messageList=messageInfoDao.queryAllMessageInfos();
        // Only a non-empty DB result is cached; an empty or null one leaves cachedRef as it was.
        if(messageList!=null&&messageList.size()>0){
            cachedRef=new MessageInfoRef(messageList,refQueue);
        }

        return messageList;
    }

    private void evictCleared(){
        MessageInfoRef ref = (MessageInfoRef)refQueue.poll();
        if(ref != null){
            Logger.debug(this, "清理MessageInfo引用====");
            //清理引用对象,重新获取引用到缓存中
            cachedRef = null;
        }
    }

    public void clearCache(){
        evictCleared();
        Logger.debug(this, "清空MessageInfo缓存");
    }

    private class MessageInfoRef extends SoftReference<List<MessageInfo>>{
        public MessageInfoRef(List<MessageInfo> referent, ReferenceQueue<? super List<MessageInfo>> q) {
            super(referent, q);
        }

    }
}
