/*
 * Stores and reads a user's messages in that user's personal database, converting between the
 * MessageInfo model and the MyMessage entity, whose primary key is the message timestamp. The DAO,
 * the user name it was opened for and the current user are static, so the most recently
 * constructed instance decides which database and which recipient every instance uses. Reads fill
 * the recipient fields from the current user, not from the row, since the entity stores only the
 * sender side.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.MyMessage;
import tv.milerio.mobile.db.dao.personal.MyMessageDao;

public class MyMessageService {

    /**
     * Static, so it is shared by instances built with the same userName; an instance with another
     * user rebinds it to that user's session.
     */
    private static MyMessageDao myMessageDao = null;

    /**
     * Remembers which userName the static DAO was opened for, so the constructor can tell when it
     * must reopen.
     */
    private static String myMessageDaoUserName = null;

    /**
     * Refreshed from UserManager on each construction, so loaded messages are addressed to the
     * user current at that time.
     */
    private static UserInfo currentUser;

    public MyMessageService(Context context, String userName) {
        // Reopens when no DAO exists yet or the name differs; TextUtils.equals treats two nulls as
        // equal, so repeated construction with null keeps the same DAO.
        if (myMessageDao == null || !TextUtils.equals(userName, myMessageDaoUserName)) {
            PersonalDatabaseManager databaseManager = PersonalDatabaseManager
                    .getInstance(context, userName);
            myMessageDao = databaseManager.getSession().getMyMessageDao();
            myMessageDaoUserName = userName;
        }
        // Runs on every construction, even when the DAO is reused.
        currentUser = UserManager.getInstance().getCurUser();
    }
    
    /**
     * insertOrReplace on the timestamp key means a second message with the same timestamp
     * overwrites the first.
     */
    public void save(MessageInfo messageInfo) {
        MyMessage myMessage = toEntity(messageInfo);
        if(myMessage != null) {
            myMessageDao.insertOrReplace(myMessage);
        }
    }
    
    public void remove(MessageInfo messageInfo) {
        if(messageInfo != null) {            
            // The message timestamp is the primary key; load returns null if no row matches, and
            // then nothing is deleted.
            MyMessage myMessage = myMessageDao.load(messageInfo.timestamp);
            if(myMessage != null) {
                myMessageDao.delete(myMessage);
            }
        }
    }
    
    public void update(MessageInfo messageInfo) {
        if(messageInfo != null) {
            MyMessage myMessage = toEntity(messageInfo);
            // The row is found by timestamp, so a changed timestamp on messageInfo targets a
            // different row.
            myMessageDao.update(myMessage);
        }
    }        
    
    public MessageInfo loadByTimestamp(long timestamp) {
        // Zero is treated as no message and returns null without a query; an unknown timestamp
        // also gives null, through toMessageInfo.
        MessageInfo messageInfo = timestamp != 0L ? 
                toMessageInfo(myMessageDao.load(timestamp)) : null;
        return messageInfo;
    }
    
    public List<MessageInfo> queryAllMessageInfos() {
        // Newest messages first; null, not an empty list, when there are none.
        List<MyMessage> allMyMessages = myMessageDao.queryBuilder().orderDesc(
                MyMessageDao.Properties.timestamp).build().list();
        return toMessageInfoList(allMyMessages); 
    }

    private List<MessageInfo> toMessageInfoList(List<MyMessage> allMyMessage) {
        List<MessageInfo> messageInfoList = null;
        
        if (allMyMessage != null && allMyMessage.size() > 0) {
            messageInfoList = new ArrayList<MessageInfo>();
            
            for (MyMessage myMessage : allMyMessage) {
                MessageInfo messageInfo = toMessageInfo(myMessage);
                messageInfoList.add(messageInfo);
            }
        }
        return messageInfoList;
    }

    private MessageInfo toMessageInfo(MyMessage myMessage) {
        MessageInfo messageInfo = null;
        if(myMessage != null) {
            messageInfo = new MessageInfo();
            
            // The type round-trips through the name string written by toEntity, so renaming a
            // MessageType constant breaks reading rows saved under the old name.
            messageInfo.message_type = MessageInfo.MessageType.valueOf(
                    myMessage.getMessageType());
            messageInfo.from_userid = myMessage.getFromUserId();
            messageInfo.from_nickname = myMessage.getFromUserNickName();
            messageInfo.from_user_avatar_url = myMessage.getFromUserAvatarUrl();
            // Without a current user the recipient fields stay at their defaults.
            if(currentUser != null) {
                messageInfo.to_userid = currentUser.userId;
                messageInfo.to_nickname = currentUser.nickName;
            }            
            messageInfo.gamevideo_thumb_url = myMessage.getVideoThumbUrl();
            messageInfo.videoid = myMessage.getVideoId();
            messageInfo.comment = myMessage.getComment();
            messageInfo.timestamp = myMessage.getTimestamp();
            messageInfo.message = myMessage.getMessage();
            messageInfo.activity_url = myMessage.getActivityUrl();
            messageInfo.is_read = myMessage.getIsRead();
            messageInfo.like_count = myMessage.getLikeCount();
            messageInfo.from_user_avatarid = myMessage.getFromUserAvatarId();
        }
        return messageInfo;
    }    

    private MyMessage toEntity(MessageInfo messageInfo) {
        MyMessage myMessage = null;
        if(messageInfo != null) {
            myMessage = new MyMessage();
            // message_type must be non-null here, since its name is taken directly.
            myMessage.setMessageType(messageInfo.message_type.name());
            myMessage.setFromUserId(messageInfo.from_userid);
            myMessage.setFromUserNickName(messageInfo.from_nickname);
            myMessage.setFromUserAvatarUrl(messageInfo.from_user_avatar_url);
            myMessage.setVideoThumbUrl(messageInfo.gamevideo_thumb_url);
            myMessage.setVideoId(messageInfo.videoid);
            myMessage.setComment(messageInfo.comment);
            myMessage.setTimestamp(messageInfo.timestamp);
            myMessage.setMessage(messageInfo.message);
            myMessage.setActivityUrl(messageInfo.activity_url);
            myMessage.setIsRead(messageInfo.is_read);
            myMessage.setLikeCount(messageInfo.like_count);
            myMessage.setFromUserAvatarId(messageInfo.from_user_avatarid);
        }
        return myMessage;
    }
}
