/*
 * Runs the app's keyword searches, hot and recommended keyword queries, game-list and timestamp
 * queries. Each public query method hands a Runnable task to execute, and the task builds a
 * request path and calls sendGetRequest with a SearchRequestType tag. Replies come back over
 * EventBus2 as RequestResult events: onEvent reads the tag from result.data and passes the reply,
 * with a matching ResponseParser, to parseHttpResult. The video, game and user parsers call back
 * into parseVideos, parseGames and parseUsers here to build model objects from JSON arrays. start
 * registers the service with EventBus2 so replies can reach onEvent, and stop unregisters it.
 */
package tv.milerio.mobile.bizmodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.http.RequestWrapper.RequestResult;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.event.AllGameListResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.SearchHotRecommentInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

public class SearchService extends BaseBizModel {
    public static interface SearchCodes {
        public static final int CODE_ZERO = 0;

        public static final int CODE_NINE = 9;

        public static final int CODE_ONE = 1;

        public static final int CODE_TWO = 2;

        public static final int CODE_THREE = 3;
        
        public static final int CODE_FOUR = 4;
    }

    /**
     * Tags each request so onEvent can pick the parser for its reply; VideoSearchTask also maps
     * SEARCH_VIDEO, SEARCH_GAME and SEARCH_USER to the numeric type in the search path.
     */
    static enum SearchRequestType {
        HOT_SEARCH_RECOMMEND,

        SEARCH_KEYWORD_RECOMMEND,

        SEARCH_VIDEO,

        SEARCH_GAME,

        SEARCH_USER,

        SEARCH_GAME_TYPE,

        QUERY_TIMESTAMP
    }

    /**
     * These are the same path templates, with the same placeholders, that the task classes pass as
     * literals to sendGetRequest.
     */
    private static final String HOT_COUNT_PATH = "/v1/search/count/%d/hot";

    private static final String KEYWORD_RECOMMEND_PATH = "/v1/search/rkeywords?key_word=%s";

    private static final String SEARCH_PATH = "/v1/search/%d?offset=%d&count=%d&key_word=%s";
    
    private static final String GAME_LIST_PATH = "/v1/gameapp_list/list?gametype=%d&offset=%d&count=%d";

    private static final String TIMESTAMP_PATH = "/open/timestamp";

    /**
     * TYPE_VIDEO, TYPE_GAME and TYPE_USER hold the numbers 1, 2 and 3 that VideoSearchTask writes
     * into the search path for each request type.
     */
    private static final int TYPE_VIDEO = 1;

    private static final int TYPE_GAME = 2;

    private static final int TYPE_USER = 3;
    
    private static final int TYPE_GAME_LIST = 4;

    private static final String SOURCE_KEY = "_source";

    private static final String TOTAL = "total";

    private static final String LIST = "list";

    private static final String ID = "id";

    private static final String ATTRS = "attrs";

    private static final String TIMESTAMP = "timestamp";

    private static final String TITLE = "title";

    private static final String VIEWS = "views";

    /**
     * Same string as USER_ID below; parseVideo reads the producer id with this one, and parseUser
     * reads the user id with USER_ID.
     */
    private static final String USER_ID_KEY = "userid";

    private static final String LIKES = "likes";

    private static final String USER_NICKNAME = "user_nickname";

    private static final String VIDEO_HLS_URL = "videoHlsUrl";

    private static final String VIDEO_THUMB_URL = "video_thumb_image_url";

    private static final String VIDEO_THUMB_LARGE_URL = "video_thumb_image_large_url";

    private static final String VIDEO_THUMB_SMALL_URL = "video_thumb_image_small_url";

    private static final String DURATION = "duration";

    private static final String GAME_ID = "gameId";

    private static final String GAME_NAME = "gameName";

    // video attrs.
    private static final String VIDEO_ID = "videoid";

    // game attrs.
    private static final String NAME = "name";

    private static final String DESCRIPTION = "discription";

    private static final String GAME_VIDEO_COUNT = "gamevideo_count";

    private static final String TYPE = "type";

    private static final String APP_ID = "appid";

    private static final String AVATAR_URL = "avatar_url";

    private static final String AVATAR_LARGE = "avatar_large";

    private static final String AVATAR_SMALL = "avatar_small";

    private static final String FOLLOW_COUNT = "follow_count";

    // user attrs.
    private static final String VIDEO_UPLOAD_COUNT = "video_upload_count";

    /**
     * Same string as AVATAR_URL; parseUser reads the avatar with this one, and parseGame reads the
     * logo with AVATAR_URL.
     */
    private static final String AVATAR_URL_KEY = "avatar_url";

    private static final String NICKNAME = "nickname";

    private static final String GENDER = "gender";

    private static final String USER_ID = "userid";

    private static final String AVATAR_LARGE_URL = "avatar_large_url";

    private static final String CREATE_TIMESTAMP = "create_timestamp";

    private static final String SORT_KEY = "sortkey";

    private static final String KEYWORD = "keyword";

    public SearchService() {
        // Uses the standard host name checks on the shared default socket factory.
        final SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    }

    /**
     * Hands a HotSearchTask to execute; the hot keyword reply is parsed later on the event path by
     * ListMessageParser.
     */
    public void queryHotSearchRecommend(final int count) {
        execute(new HotSearchTask(this, count));
    }

    /**
     * The KeywordRecommendTask URL-encodes the keyword before it goes into the request path.
     */
    public void querySearchKeywordRecommend(final String keyword) {
        execute(new KeywordRecommendTask(this, keyword));
    }

    public void queryTimeStamp() {
        execute(new TimestampTask(this));
    }

    /**
     * queryVideo, queryGame and queryUser differ only in the request type, which selects the
     * numeric search type in the path and the parser for the reply.
     */
    public void queryVideo(final String keyword, final int offset, final int count) {
        startSearch(keyword, offset, count, SearchRequestType.SEARCH_VIDEO);
    }

    public void queryGame(final String keyword, final int offset, final int count) {
        startSearch(keyword, offset, count, SearchRequestType.SEARCH_GAME);
    }

    public void queryUser(final String keyword, final int offset, final int count) {
        startSearch(keyword, offset, count, SearchRequestType.SEARCH_USER);
    }

    /**
     * All three keyword searches share VideoSearchTask; offset and count go unchanged into the
     * path as paging parameters.
     */
    private void startSearch(final String keyword, final int offset, final int count,
            final SearchRequestType requestType) {
        execute(new VideoSearchTask(this, requestType, offset, count, keyword));
    }

    /**
     * GameListTask tags this request SEARCH_GAME_TYPE, so its reply goes to GameTypeParser, which
     * builds an AllGameListResult.
     */
    public void queryGameList(final int type, final int offset, final int count) {
        execute(new GameListTask(this, type, offset, count));
    }

    /**
     * Dispatches a reply by its SearchRequestType tag to the handler that pairs it with the
     * matching parser; the tasks pass that enum as the first argument to sendGetRequest.
     */
    public void onEvent(final RequestResult result) {
        // A null result, a null tag or a tag of any other type is dropped, so a reply that carries
        // no SearchRequestType does nothing here.
        if (result == null || result.data == null
                || !(result.data instanceof SearchRequestType)) {
            // ignore!
            return;
        }
        final SearchRequestType sourceType = (SearchRequestType) result.data;
        switch (sourceType) {
            case SEARCH_VIDEO:
                onVideoSearchResult(result);
                break;
            case SEARCH_GAME:
                onGameSearchResult(result);
                break;
            case SEARCH_USER:
                onUserSearchResult(result);
                break;
            case HOT_SEARCH_RECOMMEND:
                onHotSearchResult(result);
                break;
            case SEARCH_KEYWORD_RECOMMEND:
                onKeywordRecommendResult(result);
                break;
            case SEARCH_GAME_TYPE:
                onGameTypeResult(result);
                break;
            case QUERY_TIMESTAMP:
                onTimestampResult(result);
                break;
            // Every current SearchRequestType constant has a case above, so this branch only logs
            // a constant that has no case.
            default:
                Logger.error(this, "Simon onQueryResult unknown request type: %s", sourceType);
                break;
        }
    }

    /**
     * These four AllGameListResult handlers have empty bodies, so such events received while
     * registered have no effect here.
     */
    public void onEvent(final AllGameListResult event) {
    }

    public void onEventMainThread(final AllGameListResult event) {
    }

    public void onEventBackgroundThread(final AllGameListResult event) {
    }

    public void onEventAsync(final AllGameListResult event) {
    }

    /**
     * Each handler below passes the reply to parseHttpResult with a new parser that holds this
     * service, so the parser can reach the list helpers.
     */
    private void onGameTypeResult(final RequestResult result) {
        parseHttpResult(result, new GameTypeParser(this));
    }

    private void onTimestampResult(final RequestResult result) {
        parseHttpResult(result, new TimestampMessageParser(this));
    }

    private void onKeywordRecommendResult(final RequestResult result) {
        parseHttpResult(result, new StringListMessageParser(this));
    }

    private void onHotSearchResult(final RequestResult result) {
        parseHttpResult(result, new ListMessageParser(this));
    }

    private void onVideoSearchResult(final RequestResult result) {
        parseHttpResult(result, new VideoSearchParser(this));
    }

    private void onGameSearchResult(final RequestResult result) {
        parseHttpResult(result, new GameSearchParser(this));
    }

    private void onUserSearchResult(final RequestResult result) {
        parseHttpResult(result, new UserSearchParser(this));
    }

    /**
     * A null array gives an empty list; otherwise each element is parsed by parseHotKeyword and
     * added in array order.
     */
    List<SearchHotRecommentInfo> parseHotKeywords(final JSONArray jsonArray) throws JSONException {
        final List<SearchHotRecommentInfo> result = new ArrayList<SearchHotRecommentInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(parseHotKeyword(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * Parse a video info list.
     * 
     * @param jsonArray The {@link JSONArray} to be parsed.
     * @return The video list.
     */
    List<VideoInfo> parseVideos(final JSONArray jsonArray) throws JSONException {
        // optJSONObject yields null for an element that is not an object, and parseVideo then
        // returns a default VideoInfo, so the list keeps one entry per element; a null array gives
        // an empty list.
        final List<VideoInfo> result = new ArrayList<VideoInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(parseVideo(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * Parse a game info list.
     * 
     * @param jsonArray The {@link JSONArray} to be parsed.
     * @return The game list.
     */
    List<GameInfo> parseGames(final JSONArray jsonArray) throws JSONException {
        // Same handling as parseVideos: a non-object element becomes a default GameInfo, and a
        // null array gives an empty list.
        final List<GameInfo> result = new ArrayList<GameInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(parseGame(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * Parse user list.
     * 
     * @param jsonArray The {@link JSONArray} to be parsed.
     * @return The user list.
     */
    List<UserInfo> parseUsers(final JSONArray jsonArray) throws JSONException {
        // Same handling as parseVideos: a non-object element becomes a default UserInfo, and a
        // null array gives an empty list.
        final List<UserInfo> result = new ArrayList<UserInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(parseUser(jsonArray.optJSONObject(i)));
            }
        }
        return result;
    }

    /**
     * Parse video object.
     * 
     * @param jsonObj The {@link JSONObject} to be parsed.
     * @return Video information.
     */
    private VideoInfo parseVideo(final JSONObject jsonObj) throws JSONException {
        // Missing keys keep defaults, since optInt and optLong give 0 and optString gives an empty
        // string; e.g. {"videoid":5} gives videoId 5, playCount 0 and gameName "". The description
        // comes from "title", the producer from "userid" and "user_nickname", and the point count
        // from "likes".
        VideoInfo vi = new VideoInfo();
        if (jsonObj != null) {
            vi.videoId = jsonObj.optInt(VIDEO_ID);
            vi.gameName = jsonObj.optString(GAME_NAME);
            vi.timestamp = jsonObj.optLong(TIMESTAMP);
            vi.videoDescription = jsonObj.optString(TITLE);
            vi.playCount = jsonObj.optInt(VIEWS);
            vi.producerId = jsonObj.optInt(USER_ID_KEY);
            vi.gameId = jsonObj.optInt(GAME_ID);
            vi.pointCount = jsonObj.optInt(LIKES);
            vi.producerName = jsonObj.optString(USER_NICKNAME);
            vi.videoHlsUrl = jsonObj.optString(VIDEO_HLS_URL);
            vi.middleThumb = jsonObj.optString(VIDEO_THUMB_URL);
            vi.largeThumb = jsonObj.optString(VIDEO_THUMB_LARGE_URL);
            vi.smallThumb = jsonObj.optString(VIDEO_THUMB_SMALL_URL);
            vi.duration = jsonObj.optInt(DURATION);
        }
        return vi;
    }

    /**
     * Parse game.
     * 
     * @param jsonObj The {@link JSONObject} to be parsed.
     * @return Parsed game object.
     */
    private GameInfo parseGame(final JSONObject jsonObj) throws JSONException {
        // The game id is read from "appid", the same key FollowResultParser reads into its game
        // id, and the three logo URLs come from the avatar keys.
        final GameInfo gi = new GameInfo();
        if (jsonObj != null) {
            gi.gameName = jsonObj.optString(NAME);
            gi.gameId = jsonObj.optInt(APP_ID);
            gi.videoCount = jsonObj.optInt(GAME_VIDEO_COUNT);
            gi.followCount = jsonObj.optInt(FOLLOW_COUNT);
            gi.gameType = jsonObj.optInt(TYPE);
            gi.description = jsonObj.optString(DESCRIPTION);
            gi.gameLogoUrl = jsonObj.optString(AVATAR_URL);
            gi.gameLogoUrlBig = jsonObj.optString(AVATAR_LARGE);
            gi.gameLogoUrlSmall = jsonObj.optString(AVATAR_SMALL);
        }
        return gi;
    }

    /**
     * Parse user.
     * 
     * @param jsonObj The {@link JSONObject} to be parsed.
     * @return Parsed user.
     */
    private UserInfo parseUser(final JSONObject jsonObj) throws JSONException {
        // The larger avatar comes from "avatar_large_url"; missing keys leave 0 or an empty
        // string.
        final UserInfo ui = new UserInfo();
        if (jsonObj != null) {
            ui.userId = jsonObj.optInt(USER_ID);
            ui.uploadCount = jsonObj.optInt(VIDEO_UPLOAD_COUNT);
            ui.avatarUrl = jsonObj.optString(AVATAR_URL_KEY);
            ui.nickName = jsonObj.optString(NICKNAME);
            ui.gender = jsonObj.optInt(GENDER);
            ui.avatarUrlLarger = jsonObj.optString(AVATAR_LARGE_URL);
        }
        return ui;
    }

    /**
     * Parse hot search.
     * 
     * @param jsonObj The {@link JSONObject} to be parsed.
     * @return Parsed hot search.
     */
    private SearchHotRecommentInfo parseHotKeyword(final JSONObject jsonObj) throws JSONException {
        // createTimestamp is kept as the raw string, not converted to a number.
        final SearchHotRecommentInfo hotKeyword = new SearchHotRecommentInfo();
        hotKeyword.createTimestamp = jsonObj.optString(CREATE_TIMESTAMP);
        hotKeyword.sortkey = jsonObj.optInt(SORT_KEY);
        hotKeyword.keyword = jsonObj.optString(KEYWORD);
        return hotKeyword;
    }

    @Override
    public void start() {
        // Registers this service so its onEvent methods can receive replies; stop reverses it.
        EventBus2.register(this);
    }

    @Override
    public void stop() {
        EventBus2.unregister(this);
    }
}
