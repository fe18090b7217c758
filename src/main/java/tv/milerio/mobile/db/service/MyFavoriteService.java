/*
 * Stores the user's favourite videos in the per-user database, copying fields between VideoInfo
 * and FavoriteEntity. Single videos can be added, a non-empty list can replace all favourites, and
 * chosen videos can be removed. Removal passes each video id, widened to long, as the primary key.
 * Queries return every stored favourite as a model, or null when there are none.
 */
package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.db.PersonalDatabaseManager;
import tv.milerio.mobile.db.dao.personal.FavoriteEntity;
import tv.milerio.mobile.db.dao.personal.MyFavoriteDao;

public class MyFavoriteService {

    /**
     * Set by the constructor, so each instance uses the session of the user it was created for.
     */
    private MyFavoriteDao myFavoriteDao = null;

    public MyFavoriteService(Context context, String userName) {
        myFavoriteDao = PersonalDatabaseManager.getInstance(context, userName).getSession().getMyFavoriteDao();
    }

    public void save(VideoInfo videoInfo) {
        FavoriteEntity entity = toVideoEntity(videoInfo);
        if (entity != null) {
            // insertOrReplace overwrites a stored row with the same key, so saving a video twice
            // leaves one row holding the later data.
            myFavoriteDao.insertOrReplace(entity);
        }
    }

    public void deleteAll() {
        myFavoriteDao.deleteAll();
    }

    public void save(List<VideoInfo> videoInfos) {
        // A null or empty list keeps the current favourites. The table is cleared only when there
        // is something to write in its place.
        if (videoInfos != null && videoInfos.size() > 0) {
            myFavoriteDao.deleteAll();
            for (VideoInfo l : videoInfos) {
                // Delegates to the single-item save, which skips null elements.
                save(l);
            }
        }
    }


    public List<VideoInfo> queryAllVideoInfos() {
        // No filter or ordering is applied, and an empty table gives null rather than an empty
        // list.
        return toVideoInfos(myFavoriteDao.queryBuilder().build().list());
    }

    public void deleteVideInfos(List<VideoInfo> videoInfos) {
        if (videoInfos != null && videoInfos.size() > 0) {
            for (VideoInfo videoInfo : videoInfos) {
                // Widens the int video id to long to match the key type. An id with no stored row
                // deletes nothing.
                myFavoriteDao.deleteByKey((long) videoInfo.videoId);
            }
        }

    }

    // 将数据库数据转换成所需类型
    private List<VideoInfo> toVideoInfos(List<FavoriteEntity> videoEntities) {
        List<VideoInfo> videoInfos = null;
        if (videoEntities != null && videoEntities.size() > 0) {
            videoInfos = new ArrayList<VideoInfo>();
            for (FavoriteEntity videoEntity : videoEntities) {
                videoInfos.add(toVideoInfo(videoEntity));
            }
        }
        return videoInfos;
    }

    private VideoInfo toVideoInfo(FavoriteEntity videoEntity) {
        VideoInfo videoInfo = null;
        if (videoEntity != null) {
            videoInfo = new VideoInfo();
            // Parses the video id from its decimal text; a value outside the int range throws
            // NumberFormatException.
            videoInfo.videoId = Integer.parseInt("" + videoEntity.getVideoId());
            videoInfo.middleThumb = videoEntity.getVideoSnapshotUrl();
            videoInfo.videoDescription = videoEntity.getVideoDescription();
            videoInfo.videoHlsUrl = videoEntity.getVideoHlsUrl();
            videoInfo.commentaryVideoHlsUrl = videoEntity.getCommentaryVideoHlsUrl();
            videoInfo.commentaryPosition = videoEntity.getCommentaryPosition();
            videoInfo.commentaryType = videoEntity.getCommentaryType();
            videoInfo.gameId = videoEntity.getGameId();
            videoInfo.gameName = videoEntity.getGameName();
            videoInfo.producerId = videoEntity.getProducerId();
            videoInfo.producerName = videoEntity.getProducerName();
            videoInfo.timestamp = videoEntity.getUploadTimestamp();
            videoInfo.videoShareUrl = videoEntity.getVideoShareUrl();
            videoInfo.duration = videoEntity.getDuration();
        }
        return videoInfo;
    }

    // 将对象转换成数据库数据类型
    private FavoriteEntity toVideoEntity(VideoInfo videoInfo) {
        FavoriteEntity videoEntity = null;
        if (videoInfo != null) {
            videoEntity = new FavoriteEntity();
            videoEntity.setVideoId(videoInfo.videoId);
            // middleThumb is stored in the snapshot URL column and read back into middleThumb, so
            // both names refer to one value.
            videoEntity.setVideoSnapshotUrl(videoInfo.middleThumb);
            videoEntity.setVideoDescription(videoInfo.videoDescription);
            videoEntity.setVideoHlsUrl(videoInfo.videoHlsUrl);
            videoEntity.setCommentaryVideoHlsUrl(videoInfo.commentaryVideoHlsUrl);
            videoEntity.setCommentaryPosition(videoInfo.commentaryPosition);
            videoEntity.setCommentaryType(videoInfo.commentaryType);
            videoEntity.setGameId(videoInfo.gameId);
            videoEntity.setGameName(videoInfo.gameName);
            videoEntity.setProducerId(videoInfo.producerId);
            videoEntity.setProducerName(videoInfo.producerName);
            // The model's timestamp is stored as the upload timestamp and restored into the same
            // model field on read.
            videoEntity.setUploadTimestamp(videoInfo.timestamp);
            videoEntity.setVideoShareUrl(videoInfo.videoShareUrl);
            videoEntity.setDuration(videoInfo.duration);
        }
        return videoEntity;
    }
}
