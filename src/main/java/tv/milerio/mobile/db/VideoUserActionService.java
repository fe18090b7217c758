/*
 * Routes follow, report, like and favorite actions to per-user local services held in static
 * fields, with a context-only VideoInfoManager as the fallback for likes. getInstance(context)
 * sets up only that fallback; getInstance(context, userId) also builds the user's services and
 * rebuilds them when the user id changes. Both overloads return the same shared instance, so which
 * services answer depends on the last user id passed by any caller.
 */
package tv.milerio.mobile.db;

import android.content.Context;

import java.util.List;

import tv.milerio.mobile.db.service.FollowGameService;
import tv.milerio.mobile.db.service.PointAndFavoriteService;
import tv.milerio.mobile.db.service.ReportVideoService;
import tv.milerio.mobile.db.service.VideoInfoManager;

/**
 * 视频用户操作类
 */
public class VideoUserActionService{

	// 单例
	private static VideoUserActionService instance = null;
	/**
	 * These are static and tied to one user: getInstance(context, userId) nulls and rebuilds all
	 * three together when the id changes.
	 */
	private static FollowGameService followService = null;
	private static PointAndFavoriteService videoInteractionService = null;
	private static ReportVideoService reportService = null;
	private static String currentUserId = null;
	
	/**
	 * Built from the context alone and never reset on a user change; isPoint and pointVideo use it
	 * only while videoInteractionService is null.
	 */
	private static VideoInfoManager localPointService = null;

	private VideoUserActionService(){
		
	}
	
	public static VideoUserActionService getInstance(Context context) {
		if(context == null) {
			return null;
		}
		if(instance == null) {
			instance = new VideoUserActionService();
		}
		if(localPointService == null) {
			localPointService = new VideoInfoManager(context);
		}
		return instance;
	}

	/**
	 * The services are rebuilt whenever a different userId is passed, so each user gets their
	 * own services.
	 */
	public static VideoUserActionService getInstance(Context context, String userId) {
		if(context == null || userId == null || userId.equals("")) {
			return null;
		}
		if(instance == null) {
			instance = new VideoUserActionService();
		}
		// Also runs on the first call, since currentUserId starts null; the checks below then
		// build the services for this id.
		if(!userId.equals(currentUserId)) {
			followService = null;
			videoInteractionService = null;
			reportService = null;
			currentUserId = userId;
		}
		if(followService == null) {
			followService = new FollowGameService(context, userId);
		}
		if(videoInteractionService == null) {
			videoInteractionService = new PointAndFavoriteService(context, userId);
		}
		if(reportService == null) {
			reportService = new ReportVideoService(context, userId);
		}
		return instance;
	}
	
	/**
	 * 是否关注了游戏
	 * @param gameId 游戏id
	 * @return true:关注了 false:没有关注
	 */
	public boolean isFollow(int gameId) {
		// Needs a prior getInstance(context, userId): followService stays null after
		// getInstance(context) alone, and this call then throws NullPointerException. The same
		// holds for followGame, cancelFollow and saveAllFollowGames.
		return followService.isFollow(gameId);
	}
	
	/**
	 * 关注游戏
	 * @param gameId 游戏id
	 */
	public void followGame(int gameId){
		followService.followGame(gameId);
	}
	
	/**
	 * 取消关注游戏
	 * @param gameId 游戏id
	 */
	public void cancelFollow(int gameId){
		followService.cancelFollow(gameId);
	}
	
	/**
	 * 是否举报视频
	 * @param videoId
	 * @return true:举报过了  false:没有举报过
	 */
	public boolean isReport(int videoId) {
		if(reportService != null) {
			return reportService.isReport(videoId);
		}
		return false;
	}
	
	/**
	 * 举报视频
	 * @param videoId
	 */
	public void reportVideo(int videoId) {
		if(reportService != null) {
			reportService.save(videoId);
		}
	}
	
	/**
	 * 是否点过赞
	 * @param videoId
	 * @return true:点过了  false:没有点过
	 */
	public boolean isPoint(int videoId) {
		if(videoInteractionService != null) {
			return videoInteractionService.isPoint(videoId);
		}else if(localPointService != null){
			return localPointService.isPoint(videoId);
		}else{
			return false;
		}
	}
	
	/**
	 * 点赞视频
	 * @param videoId
	 * @param pointCount
	 */
	public void pointVideo(int videoId, int pointCount) {
		if(videoInteractionService != null) {
			videoInteractionService.pointVideo(videoId,pointCount);
		}else if(localPointService != null){
			localPointService.pointVideo(videoId, pointCount);
		}
	}
	

	/**
	 * 是否收藏过
	 * @param videoId
	 * @return true:收藏过 false:没有收藏过
	 */
	public boolean isFavorite(int videoId) {
		// No fallback here: without a user service, every video reads as not favorited.
		if(videoInteractionService != null) {
			return videoInteractionService.isFavorite(videoId);
		}else{
			return false;
		}
	}
	
	/**
	 * 收藏视频
	 */
	public void FavoriteVideo(int videoId,int favoriteCount) {
		// Without a user service, the favorite is not recorded anywhere.
		if(videoInteractionService != null) {
			videoInteractionService.favoriteVideo(videoId,favoriteCount);
		}
	}
	
	/**
	 * 取消收藏视频
	 */
	public void cancelFavoriteVideo(int videoId) {
		if(videoInteractionService != null) {
			videoInteractionService.cancelFavoriteVideo(videoId);
		}
	}
	
	/**
	 * 批量保存收藏的视频到本地库里
	 */
	public void saveAllFavoriteVideos(List<Integer> videoIds) {
		if(videoInteractionService != null) {
			videoInteractionService.initFavoriteVideos(videoIds);
		}
	}
	
	/**
	 * 批量保存关注的游戏到本地库里
	 */
	public void saveAllFollowGames(List<Integer> gameIds) {
		followService.saveAllFollowGames(gameIds);
	}
}
