/*
 * Caches a list of videos in the personal database for the given user, converting between the
 * VideoInfo model and the VideoRecord entity keyed by video id. The DAO is an instance field, so
 * each instance stays bound to the userName it was built with. save replaces the whole table with
 * a new list, queryAllVideoInfos reads it back newest upload first, and deleteVideInfos removes
 * single ids.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.MyVideoDao;
import tv.milerio.mobile.db.dao.personal.VideoRecord;

public class MyVideoService {

    /**
     * Bound to the userName given to this instance.
     */
    private MyVideoDao myVideoDao = null;

    public MyVideoService(Context context, String userName) {
        if (myVideoDao == null) {
            PersonalDatabaseManager databaseManager = PersonalDatabaseManager
                    .getInstance(context, userName);
            myVideoDao = databaseManager.getSession().getMyVideoDao();
        }
    }

    /**
     * insertOrReplace means a later entry with the same video id overwrites an earlier one from
     * the same list.
     */
    private void insertVideo(VideoInfo videoInfo) {
        VideoRecord video = toEntity(videoInfo);
        if (video != null) {
            myVideoDao.insertOrReplace(video);
        }
    }

    public void deleteAll() {
        myVideoDao.deleteAll();
    }

    public void save(List<VideoInfo> videoList) {

        // An empty or null list leaves the stored videos untouched rather than clearing them;
        // deleteAll is the way to empty the table.
        if (videoList != null && videoList.size() > 0) {
            // Clearing first makes the table mirror exactly the given list, dropping videos not in
            // it.
            myVideoDao.deleteAll();
            for (VideoInfo videoInfo : videoList) {
                insertVideo(videoInfo);
            }
        }

    }
    
    public List<VideoInfo> queryAllVideoInfos() {
        // Ordered by upload timestamp, newest first; returns null when the table is empty.
        List<VideoRecord> allMyVideos = myVideoDao.queryBuilder().orderDesc(
                MyVideoDao.Properties.uploadTimestamp).build().list();            
        return toVideoInfoList(allMyVideos);
    }
    
    public void deleteVideInfos(List<VideoInfo> videoInfoList) {
        if(videoInfoList != null && videoInfoList.size() > 0) {
            for (VideoInfo videoInfo : videoInfoList) {
                // Each int id is widened to the long key; ids with no row are ignored.
                myVideoDao.deleteByKey((long)videoInfo.videoId);  
            }
        }        
    }   
        
    private List<VideoInfo> toVideoInfoList(List<VideoRecord> allVideoRecord) {
        List<VideoInfo> VideoInfoList = null;      
        // Null and empty input both give null, not an empty list.
        if (allVideoRecord != null && allVideoRecord.size() > 0) {
            VideoInfoList = new ArrayList<VideoInfo>();
    
            for (VideoRecord video : allVideoRecord) {
                VideoInfo videoInfo = toVideoInfo(video);
                VideoInfoList.add(videoInfo);
            }
        }
        return VideoInfoList;
    }
        
    private VideoInfo toVideoInfo(VideoRecord video) {
        VideoInfo videoInfo = null;
        if (video != null) {
            videoInfo = new VideoInfo();
            // The id passes through a string to an int, so an id outside int range throws
            // NumberFormatException.
            videoInfo.videoId = Integer.parseInt(video.getVideoId() + "");
            videoInfo.middleThumb = video.getVideoSnapshotUrl();
            videoInfo.videoDescription = video.getVideoDescription();
            videoInfo.videoHlsUrl = video.getVideoHlsUrl();
            videoInfo.commentaryVideoHlsUrl = video.getCommentaryVideoHlsUrl();
            videoInfo.commentaryPosition = video.getCommentaryPosition();
            videoInfo.commentaryType = video.getCommentaryType();
            videoInfo.gameId = video.getGameId();
            videoInfo.gameName = video.getGameName();
            videoInfo.timestamp = video.getUploadTimestamp();        
            videoInfo.playCount = video.getPlayCount();
            videoInfo.comments = video.getCommentCount();
            videoInfo.favoriteCount = video.getFavoriteCount();
            videoInfo.pointCount =  video.getPointCount();
            videoInfo.videoShareUrl = video.getVideoShareUrl();
            videoInfo.duration = video.getDuration();
        }
        return videoInfo;
    }
    
    /**
     * Mirrors toVideoInfo field for field; a field added to one side but not the other is lost on
     * the round trip.
     */
    private VideoRecord toEntity(VideoInfo videoInfo) {
        VideoRecord videoEntity = null;
        if (videoInfo != null) {
            videoEntity = new VideoRecord();
            
            videoEntity.setVideoId(videoInfo.videoId);
            videoEntity.setVideoSnapshotUrl(videoInfo.middleThumb);
            videoEntity.setVideoDescription(videoInfo.videoDescription);
            videoEntity.setVideoHlsUrl(videoInfo.videoHlsUrl);
            videoEntity.setCommentaryVideoHlsUrl(videoInfo.commentaryVideoHlsUrl);
            videoEntity.setCommentaryPosition(videoInfo.commentaryPosition);        
            videoEntity.setCommentaryType(videoInfo.commentaryType);
            videoEntity.setGameId(videoInfo.gameId);
            videoEntity.setGameName(videoInfo.gameName);
            videoEntity.setUploadTimestamp(videoInfo.timestamp);
            videoEntity.setPlayCount(videoInfo.playCount);
            videoEntity.setCommentCount(videoInfo.comments);
            videoEntity.setFavoriteCount(videoInfo.favoriteCount);
            videoEntity.setPointCount(videoInfo.pointCount);
            videoEntity.setVideoShareUrl(videoInfo.videoShareUrl);
            videoEntity.setDuration(videoInfo.duration);
        }
        return videoEntity;
    }


}
