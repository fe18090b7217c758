/*
 * Keeps the user's comments in the per-user database, each with a boolean tag. save stores a
 * comment untagged, and update tags every comment whose timestamp lies in a short window after a
 * given time. removeOverTime deletes the untagged comments of one video within a longer window
 * after a given time. queryByVideoId returns one video's comments, newest first, or null when
 * there are none. The DAO is static and is reopened whenever a constructor gets a different user
 * name, so the last-built service decides which user's database all instances use.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.CommentEntity;
import tv.milerio.mobile.db.dao.personal.MyCommentDao;

public class MyCommentService implements Serializable {


    private static final long serialVersionUID = 7358259467553324329L;

    /**
     * Static and set again by the constructor whenever a userName other than the one it was opened
     * for is passed.
     */
    private static MyCommentDao commentDao = null;

    /**
     * Name of the user whose database the shared DAO was opened for. It is compared with
     * TextUtils.equals, so two nulls count as equal and do not trigger a reopen.
     */
    private static String commentDaoUserName = null;

    /**
     * 1 * 60 * 1000 * 2 = 120000 ms, which is two minutes.
     */
    public static long OVER_TIME = 1 * 60 * 1000 * 2;  //removeOverTime 删除 (currentTime, currentTime + OVER_TIME) 内的未标记评论
    /**
     * 60000 ms, which is one minute.
     */
    public static long UPDATE_TIME = 1 * 60 * 1000; //update 标记 (currentTime, currentTime + UPDATE_TIME) 内的评论

    public MyCommentService(Context context, String userName) {
        if (commentDao == null || !TextUtils.equals(commentDaoUserName, userName)) {
            commentDao = PersonalDatabaseManager.getInstance(context, userName).getSession().getMyCommentDao();
            commentDaoUserName = userName;
        }
    }

    public void save(CommentInfo videoInfo) {
        CommentEntity entity = toCommentEntity(videoInfo);
        if (entity != null) {
            commentDao.insertOrReplace(entity);
        }
    }

    public List<CommentInfo> queryByVideoId(int videoId) {
        return toCommentInfos(commentDao.queryBuilder().where(MyCommentDao.Properties.videoId.eq(videoId)).orderDesc(MyCommentDao.Properties.timestamp).build().list());
    }


    public void removeOverTime(int videoId, long currentTime) {
        // Both bounds are strict. With currentTime 1000, only timestamps from 1001 to 120999
        // qualify, and only untagged rows of this video among them are deleted.
        commentDao.queryBuilder().where(MyCommentDao.Properties.timestamp.lt(currentTime + OVER_TIME), MyCommentDao.Properties.timestamp.gt(currentTime), MyCommentDao.Properties.tag.eq(false), MyCommentDao.Properties.videoId.eq(videoId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    private List<CommentEntity> queryUpdateWindow(long currentTime) {
        // Covers every video, not just one. With currentTime 1000, it selects timestamps strictly
        // between 1000 and 61000.
        return commentDao.queryBuilder().where(MyCommentDao.Properties.timestamp.gt(currentTime), MyCommentDao.Properties.timestamp.lt(currentTime + UPDATE_TIME)).list();
    }

    public void update(long currentTime) {

        List<CommentEntity> aList = queryUpdateWindow(currentTime);
        if (aList != null && aList.size() > 0) {
            for (CommentEntity entity : aList) {
                // Tags each row in the window so that a later removeOverTime skips it. Rows that
                // were already tagged are simply written again.
                entity.setTag(true);
                commentDao.insertOrReplace(entity);
            }
        }


    }


    // 将数据库数据转换成所需类型
    private List<CommentInfo> toCommentInfos(List<CommentEntity> commentEntity) {
        List<CommentInfo> commentInfos = null;
        if (commentEntity != null && commentEntity.size() > 0) {
            commentInfos = new ArrayList<CommentInfo>();
            for (int i = 0; i < commentEntity.size(); i++) {
                commentInfos.add(toCommentInfo(commentEntity.get(i)));
            }
        }
        return commentInfos;
    }

    private CommentInfo toCommentInfo(CommentEntity commentEntity) {
        CommentInfo componentInfo = null;
        if (commentEntity != null) {
            componentInfo = new CommentInfo();
            componentInfo.commentContent = commentEntity.getCommentContent();
            componentInfo.userId = commentEntity.getUserId();
            componentInfo.userName = commentEntity.getUserName();
            componentInfo.avatarUrl = commentEntity.getAvatarUrl();
            componentInfo.timstamp = commentEntity.getTimestamp();
            componentInfo.videoId = commentEntity.getVideoId();
        }
        return componentInfo;
    }

    // 将对象转换成数据库数据类型
    private CommentEntity toCommentEntity(CommentInfo componentInfo) {
        CommentEntity commentEntity = null;
        if (componentInfo != null) {
            commentEntity = new CommentEntity();
            // A null id leaves the key to the database. The tag starts false, so the comment can
            // be removed by removeOverTime until update tags it.
            commentEntity.setId(null);
            commentEntity.setCommentContent(componentInfo.commentContent);
            commentEntity.setUserId(componentInfo.userId);
            commentEntity.setUserName(componentInfo.userName);
            commentEntity.setAvatarUrl(componentInfo.avatarUrl);
            commentEntity.setTimestamp(componentInfo.timstamp);
            commentEntity.setVideoId(componentInfo.videoId);
            commentEntity.setTag(false);
        }
        return commentEntity;
    }
}
