/*
 * Records which videos the user has pointed and which they have favorited, in one table of the
 * personal database where a type column holds the tag "point" or "favorite". Each row pairs a
 * video id with a tag, so lookups and single-video deletes filter on both. The DAO and the user
 * name it belongs to are static and switch to another database when a different userName is passed
 * to the constructor.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.List;

import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.PointAndFavoriteVideoDao;
import tv.milerio.mobile.db.dao.personal.PointFavorite;

public class PointAndFavoriteService {
    
    /**
     * Static, shared by all instances and rebound when a different userName is given.
     */
    private static PointAndFavoriteVideoDao pointAndFavoriteDao = null;

    private static String daoUserName = null;
    
    /**
     * Values written to the type column; changing them orphans rows saved with the old text.
     */
    private static String pointTag = "point";
    
    private static String favoriteTag = "favorite";
    public PointAndFavoriteService(Context context, String userName) {
        if (pointAndFavoriteDao == null
                || (daoUserName == null ? userName != null : !daoUserName.equals(userName))) {
            PersonalDatabaseManager personalDatabaseManager = PersonalDatabaseManager
                    .getInstance(context, userName);
            pointAndFavoriteDao = personalDatabaseManager.getSession()
                    .getPointAndFavoriteVideoDao();
            daoUserName = userName;
        }
    }    
    // points
    public void pointVideo(int videoId, int gameId) {
        // Inserts only when no point row exists for this video, so repeated calls keep one row;
        // the null id lets the DAO assign the key.
        if (findEntity(videoId, pointTag) == null) {
            PointFavorite pointVideo = new PointFavorite(null, videoId, gameId, pointTag);
            pointAndFavoriteDao.insertOrReplace(pointVideo);
        }
    }
    
    public boolean isPoint(int videoId) {
        PointFavorite pointFavorite = findEntity(videoId, pointTag);
        return pointFavorite != null ? true : false; 
    }
    
    // favorites
    public void favoriteVideo(int videoId, int gameId) {
        if (findEntity(videoId, favoriteTag) == null) {
            PointFavorite favoriteVideo = new PointFavorite(null, videoId, gameId, favoriteTag);
            pointAndFavoriteDao.insertOrReplace(favoriteVideo);
        }
    }
    
    /**
     * Deletes every favorite row for the video; nothing happens if none exists.
     */
    public void cancelFavoriteVideo(int videoId) {
        deleteByVideoAndType(videoId, favoriteTag);
    }

    public boolean isFavorite(int videoId) {
        PointFavorite pointFavorite = findEntity(videoId, favoriteTag);
        return pointFavorite != null ? true : false; 
    }
    
    private PointFavorite findEntity(long videoId, String type) {
        // unique returns null when no row has this video id and tag.
        PointFavorite pointFavorite = pointAndFavoriteDao.queryBuilder().where(
                PointAndFavoriteVideoDao.Properties.videoId.eq(videoId),
                PointAndFavoriteVideoDao.Properties.type.eq(type)).build()
                .unique();

        return pointFavorite;
    }
    
    
    // load favorite videos
    public void initFavoriteVideos(List<Integer> favoriteVideos) {
         // An empty or null list keeps the current favorites; otherwise all favorite rows are
         // replaced by the given ids, with gameId 0 since only ids are passed in.
         if(favoriteVideos != null && favoriteVideos.size() > 0) {
             deleteByType(favoriteTag);
            for(Integer videoId : favoriteVideos) {
                PointFavorite favoriteVideo = new PointFavorite(null, videoId, 0, favoriteTag);
                pointAndFavoriteDao.insertOrReplace(favoriteVideo);
            }
         }
    }

    private void deleteByType(String favoritetag) {
        // Deletes in the database only; entities already loaded stay cached in the DAO's identity
        // scope.
        pointAndFavoriteDao.queryBuilder()
                .where(PointAndFavoriteVideoDao.Properties.type.eq(favoritetag))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
    
    private void deleteByVideoAndType(long videoId, String type) {
        pointAndFavoriteDao.queryBuilder()
                .where(PointAndFavoriteVideoDao.Properties.type.eq(type), PointAndFavoriteVideoDao.Properties.videoId.eq(videoId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
