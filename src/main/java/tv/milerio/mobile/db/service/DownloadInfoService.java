package tv.milerio.mobile.db.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.DownloadInfo;
import tv.milerio.mobile.db.CommonDatabaseManager;
import tv.milerio.mobile.db.dao.common.OfflineDownloadDao;
import tv.milerio.mobile.db.dao.common.VideoDetail;
import tv.milerio.mobile.download.DownloadHandler;

public class DownloadInfoService {

    /**
     * Set once by the first constructor and never rebound afterwards.
     */
    private static OfflineDownloadDao offlineDownloadDao = null;

    public DownloadInfoService(Context context) {
        if (offlineDownloadDao == null) {
            CommonDatabaseManager databaseManager = CommonDatabaseManager
                    .getInstance(context);
            offlineDownloadDao = databaseManager.getSession()
                    .getOfflineDownloadDao();
        }
    }
    
    /**
     * Inserts or overwrites the row with the same video id; a null argument writes nothing.
     * Because toEntity stamps the current time, saving an existing download again also moves its
     * start time.
     */
    public void save(DownloadInfo downloadInfo) {
        VideoDetail videoDetail = toEntity(downloadInfo);
        if(videoDetail != null) {
            offlineDownloadDao.insertOrReplace(videoDetail);
        }
    }    
    
    /**
     * Updates the row matching the entity's video id. toEntity also sets startTimestamp to now, so
     * each update changes the entry's place in the order of queryAllDownloadInfos.
     */
    public void update(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            VideoDetail videoDetail = toEntity(downloadInfo);
            offlineDownloadDao.update(videoDetail);
        }
    }      
    
    /**
     * Sorts by download status descending, so higher state ordinals come first, then by start
     * time, oldest first, within each status. Returns null rather than an empty list when the
     * table has no rows.
     */
    public List<DownloadInfo> queryAllDownloadInfos() {
        List<VideoDetail> allDownloadVideos = offlineDownloadDao.queryBuilder().orderDesc(
                OfflineDownloadDao.Properties.downloadStatus)
                .orderAsc(OfflineDownloadDao.Properties.startTimestamp).build().list();
                    
        return toDownloadInfoList(allDownloadVideos);
    }
    
    public boolean isExist(long videoId) {
        boolean result = false;
        // A zero id is reported as absent without touching the database.
        if(videoId != 0) {
            VideoDetail videoDetail = offlineDownloadDao.load(videoId);
            if(videoDetail != null) {
                result = true;
            }
        }
        
        return result;
    }
    
    public void deleteDownloadInfo(DownloadInfo downloadInfo) {
        if(downloadInfo != null) {
            // The int id is widened to long to match the entity's primary key; a missing row is
            // not an error.
            offlineDownloadDao.deleteByKey((long)downloadInfo.videoId);
        }
    }

    private List<DownloadInfo> toDownloadInfoList(
            List<VideoDetail> allDownloadVideo) {
        List<DownloadInfo> downloadInfoList = null;      
        // Null and empty input both yield null, so callers must check for null instead of
        // iterating.
        if (allDownloadVideo != null && allDownloadVideo.size() > 0) {
            downloadInfoList = new ArrayList<DownloadInfo>();
    
            for (VideoDetail videoDetail : allDownloadVideo) {
                DownloadInfo downloadInfo = toDownloadInfo(videoDetail);
                downloadInfoList.add(downloadInfo);
            }
        }
        return downloadInfoList;
    }
        
    private DownloadInfo toDownloadInfo(VideoDetail videoDetail) {
        DownloadInfo downloadInfo = null;
        if (videoDetail != null) {
            downloadInfo = new DownloadInfo();
            // The stored id goes through a string to become an int; an id outside int range makes
            // parseInt throw NumberFormatException.
            downloadInfo.videoId = Integer.parseInt(videoDetail.getVideoId() + "");
            downloadInfo.middleThumb = videoDetail.getVideoSnapshotUrl();
            downloadInfo.videoDescription = videoDetail.getVideoDescription();
            downloadInfo.videoHlsUrl = videoDetail.getVideoHlsUrl();
            downloadInfo.commentaryVideoHlsUrl = videoDetail.getCommentaryVideoHlsUrl();
            downloadInfo.commentaryPosition = videoDetail.getCommentaryPosition();
            downloadInfo.commentaryType = videoDetail.getCommentaryType();
            downloadInfo.gameId = videoDetail.getGameId();
            downloadInfo.gameName = videoDetail.getGameName();
            downloadInfo.timestamp = videoDetail.getUploadTimestamp();
            // The status column holds the ordinal written by toEntity, and State.valueOf maps that
            // number back, so reordering the State constants would change what existing rows mean.
            downloadInfo.state = DownloadHandler.State.valueOf(videoDetail.getDownloadStatus());
            downloadInfo.fileSize = videoDetail.getFileSize();
            downloadInfo.progress = videoDetail.getDownloadedSize();
            downloadInfo.isWatch = videoDetail.getIsWatch();
            downloadInfo.isOutSD = videoDetail.getIsOutSD();
            downloadInfo.videoShareUrl = videoDetail.getVideoShareUrl();
            downloadInfo.duration = videoDetail.getDuration();
            downloadInfo.producerId = videoDetail.getProducerId();
            downloadInfo.producerName = videoDetail.getProducerName();
            downloadInfo.producerImage = videoDetail.getProducerImage();
            downloadInfo.pointCount =  videoDetail.getPointCount();
            downloadInfo.comments = videoDetail.getCommentCount();
            downloadInfo.playCount = videoDetail.getPlayCount();
        }
        return downloadInfo;
    }
    
    private VideoDetail toEntity(DownloadInfo downloadInfo) {
        VideoDetail videoEntity = null;
        if (downloadInfo != null) {
            videoEntity = new VideoDetail();
            
            videoEntity.setVideoId(downloadInfo.videoId);
            videoEntity.setVideoSnapshotUrl(downloadInfo.middleThumb);
            videoEntity.setVideoDescription(downloadInfo.videoDescription);
            videoEntity.setVideoHlsUrl(downloadInfo.videoHlsUrl);
            videoEntity.setCommentaryVideoHlsUrl(downloadInfo.commentaryVideoHlsUrl);
            videoEntity.setCommentaryPosition(downloadInfo.commentaryPosition);        
            videoEntity.setCommentaryType(downloadInfo.commentaryType);
            videoEntity.setGameId(downloadInfo.gameId);
            videoEntity.setGameName(downloadInfo.gameName);
            videoEntity.setUploadTimestamp(downloadInfo.timestamp);
            // Stored as the ordinal, e.g. the first State constant is saved as 0; this number also
            // drives the descending sort in queryAllDownloadInfos.
            videoEntity.setDownloadStatus(downloadInfo.state.ordinal());
            videoEntity.setFileSize(downloadInfo.fileSize);
            videoEntity.setDownloadedSize(downloadInfo.progress);
            // Not read from downloadInfo: it is always the moment of conversion, in milliseconds
            // since the epoch.
            videoEntity.setStartTimestamp(new Date().getTime());
            videoEntity.setIsWatch(downloadInfo.isWatch);
            videoEntity.setIsOutSD(downloadInfo.isOutSD);
            videoEntity.setVideoShareUrl(downloadInfo.videoShareUrl);
            videoEntity.setDuration(downloadInfo.duration);
            videoEntity.setProducerId(downloadInfo.producerId);
            videoEntity.setProducerName(downloadInfo.producerName);
            videoEntity.setProducerImage(downloadInfo.producerImage);
            videoEntity.setPointCount(downloadInfo.pointCount);
            videoEntity.setCommentCount(downloadInfo.comments);
            videoEntity.setPlayCount(downloadInfo.playCount);
        }
        return videoEntity;
    }    

}
