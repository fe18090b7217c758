/*
 * Gathers the client calls for game videos, favorites, likes, reports, comments and banners. Each
 * public query or action method wraps its arguments in a Runnable task and passes it to execute.
 * The task fills the arguments into a path and sends a GET, POST or DELETE through this object,
 * tagged with a RequestType constant. Replies come back through the three onEvent overloads. They
 * read that tag from the result's data field and hand the result to parseHttpResult, along with a
 * new ResponseParser picked for the tag. start and stop register and unregister this object with
 * EventBus2.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.http.RequestWrapper.GetResult;
import tv.milerio.http.RequestWrapper.RequestResult;
import tv.milerio.http.RequestWrapper.UploadResult;
import tv.milerio.logger.Logger;

public class GameVideoBizModel extends BaseBizModel
{
    private static final String VIDEO_IDS_KEY = "videoids";

    private static final String NUMBER_KEY = "number";

    private static final String EXPIRED_TIME_KEY = "expired_time";

    private static final String DOWNLOAD_URL_KEY = "download_url";

    private static final String FAVORITE_STATE_KEY = "favorite_state";

    private static final String LIKES_COUNT_KEY = "likes_count";

    private static final String APP_ID_KEY = "appid";

    private static final String VIDEO_ID_KEY = "videoid";

    private static final String COMMENT_LIST_PATH = "/v1/comments/list?videoid=%d&offset=%d&count=%d";

    private static final String TOP_VIDEO_PATH = "/v1/gamevideo_list/top?list_type=%d&offset=%d&count=%d&update_time=%d";

    private static final String RECOMMEND_VIDEO_PATH = "/v1/gamevideo_list/recommend/%d";

    private static final String GAME_VIDEO_LIST_PATH = "/v1/gamevideo_list/%d/list?offset=%d&count=%d";

    private static final String GAME_HOT_VIDEO_PATH = "/v1/gamevideo_hot_list/%d/list?offset=%d&count=%d&update_time=%d";

    private static final String NEW_VIDEO_PATH = "/v1/gamevideo_list/new?offset=%d&count=%d&update_time=%d";

    private static final String HOT_VIDEO_PATH = "/v1/gamevideo_list/hot?offset=%d&count=%d&update_time=%d";

    private static final String VIDEO_INFO_PATH = "/v1/gamevideo/%d/info";

    private static final String FAVORITE_LIST_PATH = "/v1/user/favorite_list?offset=%d&count=%d";

    private static final String ADD_LIKE_PATH = "/v1/gamevideo/%d/like";

    private static final String LIKE_COUNT_PATH = "/v1/gamevideo/%d/like/count";

    private static final String HOT_AD_PATH = "/v1/ad/hot";

    private static final String ADD_FAVORITE_PATH = "/v1/gamevideo/%d/favorite";

    private static final String USER_VIDEO_LIST_PATH = "/v1/gamevideo_list/user/%d?offset=%d&count=%d";

    private static final String PLAY_STATISTICS_PATH = "/v1/gamevideo/statistics/play/%d";

    private static final String MY_VIDEO_PATH = "/v1/gamevideo/myupload";

    private static final String DOWNLOAD_URL_PATH = "/v1/gamevideo/%d/download/url";

    private static final String VIEW_LIST_PATH = "/v1/user/view_list";

    private static final String USER_FAVORITE_LIST_PATH = "/v1/user/favorite_list";

    private static final String FAVORITE_IDS_PATH = "/v1/user/favorite_ids";

    private static final String REPORT_VIDEO_PATH = "/v1/report/gamevideo/%d";

    private static final int DEFAULT_LIST_TYPE = 1;

    private static final int DEFAULT_PAGE_SIZE = 7;

    private final String UPDATE_TIME_KEY = "update_time";

    private final String DATA_KEY = "data";

    /**
     * Fetches the default SSLSocketFactory of the Apache HTTP client and switches its hostname
     * verifier to the browser-compatible one. The factory is not kept in a field, so the setting
     * lives only on the instance getSocketFactory returns.
     */
    public GameVideoBizModel()
    {
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    /**
     * 获取最新点阅视频
     */
    public void queryHotVideo(int pageIndex, int pageSize, long updateTime)
    {
        // pageIndex and pageSize reach the task unchanged and become the offset and count query
        // values, so (2, 10, t) requests offset=2&count=10&update_time=t. The reply is tagged
        // HOT_VIDEO and parsed by TimedVideoPageParser.
        Runnable request = new HotVideoTask(this, pageIndex, pageSize,
                updateTime);
        execute(request);
    }

    /**
     * 获取最新视频
     */
    public void queryLatestVideo(int pageIndex, int pageSize, long updateTime)
    {
        // Arguments pass through the same way as in queryHotVideo, against the new-video list. The
        // reply is tagged LATEST_VIDEO and parsed by TimedVideoRankParser.
        Runnable request = new LatestVideoTask(this, pageIndex, pageSize,
                updateTime);
        execute(request);
    }

    /**
     * 获取Banner
     */
    public void queryBanner()
    {
        // The banner request takes no arguments. Its reply is tagged BANNER_LIST and parsed by
        // BannerListParser.
        Runnable request = new BannerListTask(this);
        execute(request);
    }

    /**
     * 获取当日热度榜视频
     */
    public void queryDayRank(int listType, int pageIndex, int pageSize, long updateTime)
    {
        // All four arguments go to DayRankRequest in this order. The DAY_RANK reply is parsed by
        // TimedVideoListParser.
        Runnable request = new DayRankRequest(this, listType, pageIndex, pageSize,
                updateTime);
        execute(request);
    }

    /**
     * 获取礼拜点阅榜视频
     */
    public void queryWeekRank(int listType, int pageIndex, int pageSize, long updateTime)
    {
        // Built the same way as queryDayRank. The WEEK_RANK reply is parsed by
        // TimedVideoFeedParser.
        Runnable request = new WeekRankRequest(this, listType, pageIndex, pageSize,
                updateTime);
        execute(request);
    }

    /**
     * 获取我的视频
     */
    public void queryMyVideo(int uid, int pageIndex, int pageSize)
    {
        // uid selects whose uploads are listed. The MY_VIDEO reply is parsed by
        // VideoInfoListParser.
        Runnable request = new MyVideoRequest(this, uid, pageIndex, pageSize);
        execute(request);
    }

    /**
     * 获取视频详情信息
     */
    public void queryVideoDetail(int videoId)
    {
        // The VIDEO_DETAIL reply is parsed by VideoDetailParser.
        Runnable request = new VideoDetailRequest(this, videoId);
        execute(request);
    }

    /**
     * 获取游戏最新视频
     */
    public void queryGameLatestVideoList(int gameId, int pageIndex, int pageSize)
    {
        // Unlike queryGameHotVideoList, this takes no update time. The GAME_LATEST_VIDEO reply is
        // parsed by VideoRankParser.
        Runnable request = new GameLatestVideoRequest(this, gameId, pageIndex,
                pageSize);
        execute(request);
    }

    /**
     * 获取游戏热门视频
     */
    public void queryGameHotVideoList(int gameId, int pageIndex, int pageSize,
            long updateTime)
    {
        // The GAME_HOT_VIDEO reply is parsed by VideoListWithTimeParser.
        Runnable request = new GameHotVideoRequest(this, gameId, pageIndex,
                pageSize, updateTime);
        execute(request);
    }

    /**
     * 获取推荐视频
     */
    public void queryRecommendVideo(int gameId)
    {
        // gameId is placed in the path, not the query. The RECOMMEND_VIDEO reply is parsed by
        // VideoFeedParser.
        Runnable request = new RecommendVideoTask(this, gameId);
        execute(request);
    }

    /**
     * 获取视频评论
     */
    public void queryVideoComments(int videoId, int offset, int count)
    {
        // offset and count are sent as given, after the video id in the query. The VIDEO_COMMENT
        // reply is parsed by CommentListParser.
        Runnable request = new VideoCommentTask2(this, videoId, offset, count);
        execute(request);
    }

    /**
     * 获取个人收藏列表
     */
    public void queryFavoriteList(int offset, int count)
    {
        // offset and count are sent as given. The FAVORITE_LIST reply is parsed by
        // VideoPageParser.
        Runnable request = new FavoriteListTask(this, offset, count);
        execute(request);
    }

    /**
     * 获取用户收藏列表
     */
    public void queryUserFavoriteList()
    {
        // Sends UserFavoriteIdsTask, which requests the favorite id list. The USER_FAVORITE_LIST
        // reply is parsed by CategoryListParser.
        Runnable request = new UserFavoriteIdsTask(this);
        execute(request);
    }

    /**
     * 添加点赞
     */
    public void addPoint(int videoId)
    {
        // Sent as a POST with an empty body, so its reply arrives through the UploadResult handler
        // and is parsed by AppVideoIdParser.
        Runnable request = new AddPointTask(this, videoId);
        execute(request);
    }

    /**
     * 举报视频
     */
    public void addReport(int videoId)
    {
        // Also a POST with an empty body. The ADD_REPORT reply is parsed by EmptyResponseParser.
        Runnable request = new AddReportTask(this, videoId);
        execute(request);
    }

    /**
     * 获取视频点赞数
     */
    public void queryVideoPoints(int videoId)
    {
        // A GET whose GET_VIDEO_POINTS reply is parsed by LikesCountParser.
        Runnable request = new VideoPointsTask(this, videoId);
        execute(request);
    }

    /**
     * 加入收藏
     */
    public void addFavorite(int videoId)
    {
        // A POST to the same favorite path that removeFavorite sends a DELETE to and
        // queryVideoFavoriteStatus reads. The reply is parsed by AddFavoriteParser.
        Runnable request = new AddFavoriteTask(this, videoId);
        execute(request);
    }

    /**
     * 获取视频下载地址
     */
    public void queryVideoDownloadUrl(int videoId)
    {
        // The GET_VIDEO_DOWNLOAD_URL reply is parsed by VideoDownloadUrlParser, which reads the
        // id, expiry time and URL.
        Runnable request = new VideoDownloadUrlTask(this, videoId);
        execute(request);
    }

    /**
     * 删除收藏
     */
    public void removeFavorite(int videoId)
    {
        // Sent as a DELETE with an empty body, so the reply arrives through the GetResult handler
        // and is parsed by RemoveFavoriteParser.
        Runnable request = new RemoveFavoriteTask(this, videoId);
        execute(request);
    }

    /**
     * 删除收藏列表
     */
    public void removeFavorites(List<Integer> videoIds)
    {
        // The list is stored by reference and only read when the task runs, so callers should not
        // change it afterwards. A null list throws when the task runs. The REMOVE_FAVORITE_LIST
        // reply is parsed by RemoveFavoritesParser.
        Runnable request = new RemoveFavoritesTask(this, videoIds);
        execute(request);
    }

    /**
     * 获取视频是否收藏
     */
    public void queryVideoFavoriteStatus(int videoId)
    {
        // The GET_VIDEO_FAVORITE_STATUS reply is parsed by FavoriteStateParser.
        Runnable request = new VideoFavoriteStatusTask(this, videoId);
        execute(request);
    }

    /**
     * 视频播放统计
     */
    public void videoStatistics(int videoId)
    {
        // A POST with an empty body. The VIDEO_STATISTICS reply is parsed by VideoStatisticsParser
        // into an AddReportResult.
        Runnable request = new VideoStatisticsTask(this, videoId);
        execute(request);
    }

    /**
     * 删除我的视频
     */
    public void deleteMyVideos(List<Integer> videoIds)
    {
        // The list is held and read the same way as in removeFavorites. The DELETE_MY_VIDEOS reply
        // goes through dispatchFavoriteResult.
        Runnable request = new DeleteMyVideosTask(this, videoIds);
        execute(request);
    }

    /**
     * Handles the replies for the three types sent with sendDeleteRequest. A null result, a null
     * tag or a tag of another type returns without work, so results meant for other listeners pass
     * by. GameModel's own RequestType is one such other type.
     */
    public void onEvent(GetResult data)
    {
        if (data == null || data.data == null || !(data.data instanceof RequestType))
        {
            return;
        }

        RequestType type = (RequestType)data.data;

        switch (type)
        {
        case REMOVE_FAVORITE:
            onRemoveFavorite(data);
            break;
        case REMOVE_FAVORITE_LIST:
            onRemoveFavorites(data);
            break;
        case DELETE_MY_VIDEOS:
            onDeleteMyVideos(data);
            break;
        // Any other tag is dropped here without logging, unlike in the RequestResult handler.
        default:
            break;
        }
    }

    /**
     * The delete reply is parsed through dispatchFavoriteResult, which uses FavoriteStatusParser
     * and yields a DeleteMyVideoListResult.
     */
    private void onDeleteMyVideos(GetResult data)
    {
        dispatchFavoriteResult(data, true);
    }

    private void onRemoveFavorite(GetResult data)
    {
        // A new parser is made for each reply. It holds only this owner, so no parse state carries
        // over between replies.
        ResponseParser parser = new RemoveFavoriteParser(this);
        parseHttpResult(data, parser);
    }

    private void onRemoveFavorites(GetResult data)
    {
        ResponseParser parser = new RemoveFavoritesParser(this);
        parseHttpResult(data, parser);
    }

    /**
     * Parses with FavoriteStatusParser, which turns a JSON object of id keys into (id, flag)
     * pairs.
     */
    private void dispatchFavoriteResult(GetResult data, boolean isFavorite)
    {
        ResponseParser parser = new FavoriteStatusParser(this);
        parseHttpResult(data, parser);
    }

    /**
     * Handles the replies for the four types sent with sendPostRequest, behind the same null and
     * type guard as the GetResult handler.
     */
    public void onEvent(UploadResult data)
    {
        if (data == null || data.data == null || !(data.data instanceof RequestType))
        {
            return;
        }

        RequestType type = (RequestType)data.data;

        switch (type)
        {
        case ADD_POINT:
            onAddPoint(data);
            break;
        case ADD_REPORT:
            onAddReport(data);
            break;
        case ADD_FAVORITE:
            onAddFavorite(data);
            break;
        case VIDEO_STATISTICS:
            onVideoStatistics(data);
            break;
        default:
            break;
        }
    }

    private void onAddFavorite(UploadResult data)
    {
        ResponseParser parser = new AddFavoriteParser(this);
        parseHttpResult(data, parser);
    }

    private void onVideoStatistics(UploadResult data)
    {
        ResponseParser parser = new VideoStatisticsParser(this);
        parseHttpResult(data, parser);
    }

    /**
     * Handles the replies of the sixteen read requests, mapping each tag to one parser, behind the
     * same null and type guard as the other handlers.
     */
    public void onEvent(RequestResult data)
    {
        if (data == null || data.data == null || !(data.data instanceof RequestType))
        {
            return;
        }

        RequestType type = (RequestType)data.data;

        switch (type)
        {
        case LATEST_VIDEO:
            onLatestVideo(data);
            break;
        case HOT_VIDEO:
            onHotVideo(data);
            break;
        case BANNER_LIST:
            onBannerList(data);
            break;
        case DAY_RANK:
            onDayRank(data);
            break;
        case WEEK_RANK:
            onWeekRank(data);
            break;
        case VIDEO_DETAIL:
            onVideoDetail(data);
            break;
        case GAME_HOT_VIDEO:
            onGameHotVideo(data);
            break;
        case GAME_LATEST_VIDEO:
            onGameLatestVideo(data);
            break;
        case RECOMMEND_VIDEO:
            onRecommendVideo(data);
            break;
        case VIDEO_COMMENT:
            onVideoComment(data);
            break;
        case FAVORITE_LIST:
            onFavoriteList(data);
            break;
        case GET_VIDEO_POINTS:
            onVideoPoints(data);
            break;
        case MY_VIDEO:
            onMyVideo(data);
            break;
        case GET_VIDEO_FAVORITE_STATUS:
            onVideoFavoriteStatus(data);
            break;
        case GET_VIDEO_DOWNLOAD_URL:
            onVideoDownloadUrl(data);
            break;
        case USER_FAVORITE_LIST:
            onUserFavoriteList(data);
            break;
        // A RequestType without a case here is logged as an error and not parsed. One of the POST
        // or DELETE types arriving as a RequestResult would land here.
        default:
            Logger.error(this, "Robin onQueryResult unknown request type: %s", type);
            break;
        }
    }

    private void onVideoDownloadUrl(RequestResult data)
    {
        ResponseParser parser = new VideoDownloadUrlParser(this);
        parseHttpResult(data, parser);
    }

    private void onVideoFavoriteStatus(RequestResult data)
    {
        ResponseParser parser = new FavoriteStateParser(this);
        parseHttpResult(data, parser);
    }

    private void onMyVideo(RequestResult data)
    {
        ResponseParser parser = new VideoInfoListParser(this);
        parseHttpResult(data, parser);
    }

    private void onVideoPoints(RequestResult data)
    {
        ResponseParser parser = new LikesCountParser(this);
        parseHttpResult(data, parser);
    }

    private void onAddPoint(UploadResult data)
    {
        ResponseParser parser = new AppVideoIdParser(this);

        parseHttpResult(data, parser);
    }

    private void onAddReport(UploadResult data)
    {
        ResponseParser parser = new EmptyResponseParser(this);

        parseHttpResult(data, parser);
    }

    private void onFavoriteList(RequestResult data)
    {
        ResponseParser parser = new VideoPageParser(this);

        parseHttpResult(data, parser);
    }

    private void onRecommendVideo(RequestResult data)
    {
        ResponseParser parser = new VideoFeedParser(this);
        parseHttpResult(data, parser);
    }

    private void onGameLatestVideo(RequestResult data)
    {
        ResponseParser parser = new VideoRankParser(this);
        parseHttpResult(data, parser);
    }

    private void onGameHotVideo(RequestResult data)
    {
        ResponseParser parser = new VideoListWithTimeParser(this);
        parseHttpResult(data, parser);
    }

    private void onVideoDetail(RequestResult data)
    {
        ResponseParser parser = new VideoDetailParser(this);
        parseHttpResult(data, parser);
    }

    private void onVideoComment(RequestResult data)
    {
        ResponseParser parser = new CommentListParser(this);
        parseHttpResult(data, parser);
    }

    private void onDayRank(RequestResult data)
    {
        ResponseParser parser = new TimedVideoListParser(this);
        parseHttpResult(data, parser);
    }

    private void onWeekRank(RequestResult data)
    {
        ResponseParser parser = new TimedVideoFeedParser(this);
        parseHttpResult(data, parser);
    }

    private void onLatestVideo(RequestResult data)
    {
        ResponseParser parser = new TimedVideoRankParser(this);
        parseHttpResult(data, parser);
    }

    private void onHotVideo(RequestResult data)
    {
        ResponseParser parser = new TimedVideoPageParser(this);
        parseHttpResult(data, parser);
    }

    private void onUserFavoriteList(RequestResult data)
    {
        ResponseParser parser = new CategoryListParser(this);
        parseHttpResult(data, parser);
    }

    private void onBannerList(RequestResult network)
    {
        ResponseParser parser = new BannerListParser(this);
        parseHttpResult(network, parser);
    }

    /**
     * Registers this object, and with it the three onEvent overloads, with EventBus2. stop undoes
     * it.
     */
    @Override
    public void start()
    {
        EventBus2.register(this);
    }

    @Override
    public void stop()
    {
        EventBus2.unregister(this);
    }

    public interface RequestCodes
    {
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
        int CODE_11 = 11;
        int CODE_12 = 12;
        int CODE_14 = 14;
        int CODE_16 = 16;
        int CODE_17 = 17;
        int CODE_18 = 18;
        int CODE_19 = 19;
        int CODE_20 = 20;
        int CODE_21 = 21;
        int CODE_25 = 25;
        int CODE_26 = 26;
    }

    /**
     * Each task sends one of these constants with its request, and the onEvent overloads switch on
     * it. A new constant needs a case in the overload that matches how it is sent, or its reply is
     * ignored or only logged.
     */
    enum RequestType
    {
        HOT_VIDEO,
        LATEST_VIDEO,
        BANNER_LIST,
        DAY_RANK,
        WEEK_RANK,
        VIDEO_DETAIL,
        GAME_HOT_VIDEO,
        GAME_LATEST_VIDEO,
        RECOMMEND_VIDEO,
        VIDEO_COMMENT,
        FAVORITE_LIST,
        ADD_POINT,
        GET_VIDEO_POINTS,
        ADD_FAVORITE,
        REMOVE_FAVORITE,
        GET_VIDEO_FAVORITE_STATUS,
        MY_VIDEO,
        VIDEO_STATISTICS,
        DELETE_MY_VIDEOS,
        GET_VIDEO_DOWNLOAD_URL,
        REMOVE_FAVORITE_LIST,
        USER_FAVORITE_LIST,
        ADD_REPORT
    };
}
