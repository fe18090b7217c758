/*
 * Game list, detail, category and follow requests. Each public query method wraps its arguments in
 * a request task and passes it to execute. Replies come back through the onEvent handlers, which
 * only receive events between start and stop. The RequestType in a result's data field picks the
 * handler, and each handler passes the reply to parseHttpResult with a parser built for that kind
 * of reply.
 */
package tv.milerio.mobile.bizmodel;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.logger.Logger;

public class GameModel extends BaseBizModel {

	/**
	 * Request path templates; each %d takes an id, an offset or a count.
	 */
	private static final String followListPath = "/v1/gameapp_list/follow/%d?offset=%d&count=%d";

	private static final String gameInfoPath = "/v1/gameapp_info/%d";

	private static final String hotListPath = "/v1/gameapp_list/hot?offset=%d&count=%d";

	private static final String categoryPath = "/v1/common/common_dict";

	private static final String gameFollowPath = "/v1/game/%d/follow";

	private static final String gameUnfollowPath = "/v1/game/follow";

	
	/**
	 * JSON field names; parseDictionary reads each entry by dictIdKey and dictNameKey.
	 */
	private static final String appIdsKey = "appids";
	
	private static final String userIdKey = "userid";
	
	private static final String appIdKey = "appid";

	private static final String dictIdKey = "dictid";

	private static final String dictNameKey = "dictname";
	
	/**
	 * Maps category name to id. It is never handed out directly; getGameCategory returns a copy.
	 */
	ConcurrentHashMap<String, Integer> categoryMap = new ConcurrentHashMap<String, Integer>();

	/**
	 * Follow states as int constants. The values skip 1, so compare with the constants instead of
	 * relying on order or ranges.
	 */
	public interface GameFollowState {
        int NOT_FOLLOWED = 0; 
        int FOLLOW_PENDING = 2; 
        int FOLLOWED = 3; 
        int UNFOLLOW_PENDING = 4;
        int FOLLOW_FAILED = 5;
        int UNFOLLOW_FAILED = 6;
    }

    /**
     * Carried in each request's data field and read back in onEvent. RequestResult routes the
     * list, detail and category types, UploadResult routes GAME_FOLLOW and GetResult routes
     * GAME_UNFOLLWS.
     */
    enum RequestType {
        HOT_GAME_LIST,
        FOLLOW_LIST,
        GAME_CATEGORY_LIST,
        GAME_DETAIL,
        GAME_FOLLOW,
        GAME_UNFOLLOW,
        USER_FOLLOW_LIST,
        
        GAME_UNFOLLWS
    }
	
    @Override
    public void start() {
        // Until this runs, the onEvent methods below receive nothing.
        EventBus2.register(this);
    }
    @Override
    public void stop() {
        EventBus2.unregister(this);
    }

	/**
	 * The query methods only queue a task; the reply arrives later through onEvent.
	 */
	public void queryHotGameList(int offset, int count) {
        this.execute(new HotGameListTask(this, offset, count));
    }

    public void queryFollow(int userid, int offset, int count) {
        this.execute(new FollowListRequest(this, userid, offset, count));
    }
    
    public void queryGameCategoryList() {
        this.execute(new CategoryListRequest(this));
    }
    
    public void queryUserFollowList() {
        this.execute(new UserFollowListRequest(this));
    }
    
    
    /**
     * Copies each entry into a new HashMap, so the caller gets a snapshot it can change without
     * touching categoryMap.
     */
    public HashMap<String, Integer> getGameCategory() {
    	Set<Map.Entry<String, Integer>> category = categoryMap.entrySet();
    	HashMap<String, Integer> catexgryMaps = new HashMap<String, Integer>();
    	for(Map.Entry<String, Integer> en: category) {
    		catexgryMaps.put(en.getKey(), en.getValue());
    	}
    	return catexgryMaps;
    }
    
    
    public void queryGameDetail(int appid) {
        this.execute(new GameDetailRequest(this, appid));
    }
    
    public void followGame(int appid) {
        this.execute(new GameFollowRequest(this, appid));
    }
    
    public void unFollowGames(List<Integer> appids) {
        this.execute(new GameUnfollowRequest(this, appids));
    }

    /**
     * Results with null data, or with data that is not a RequestType, are ignored without logging;
     * a RequestType with no case here is logged as an error.
     */
    public void onEvent(RequestWrapper.RequestResult result) {
        if ((result != null) && (result.data != null)
                && (result.data instanceof RequestType)) {
            RequestType type = (RequestType) result.data;

            switch (type) {
            case HOT_GAME_LIST:
                onHotGameListResult(result);
                break;
          
            case GAME_CATEGORY_LIST:
                onGameCategoryResult(result);
                break;

            case GAME_DETAIL:
                onGameDetailResult(result);
                break;
            case FOLLOW_LIST:
                onFollowListResult(result);
                break;
            case USER_FOLLOW_LIST:
                onUserFollowListResult(result);
                break;
          
            default:
                Logger.error(this, "Robin onQueryResult unknown request type: %s",
                        type);
            }
        }
    }
    
    /**
     * Only GAME_FOLLOW is handled for upload results; any other type is ignored without logging.
     */
    public void onEvent(RequestWrapper.UploadResult result) {
        if ((result != null) && (result.data != null)
                && (result.data instanceof RequestType)) {
            RequestType type = (RequestType) result.data;

            switch (type) {
            case GAME_FOLLOW:
                onGameFollowResult(result);
                break;    
            default:
                break;
            }
        }
    	
    }
    
    /**
     * Among GetResult events, only GAME_UNFOLLWS replies are handled, and they are parsed with
     * DeleteFollowListParser.
     */
    public void onEvent(RequestWrapper.GetResult result) {
    	if ((result != null) && (result.data != null)
                && (result.data instanceof RequestType)) {

            RequestType type = (RequestType) result.data;

            switch (type) {
            case GAME_UNFOLLWS:
            	onGameUnfollowResult(result);

            default:
                break;
            }
        }
    }

    private void onGameFollowResult(RequestWrapper.UploadResult response) {
        // true marks this as a follow reply for FollowResultParser.
        this.notifyFollowResult(true, response);
    }

    private void onGameUnfollowResult(RequestWrapper.GetResult response) {
    	this.parseHttpResult(response, new DeleteFollowListParser(this));
    }


    /**
     * Accepts ResultBase, so a result of any event kind can be parsed with FollowResultParser.
     */
    private void notifyFollowResult(boolean isFollow,
            ResultBase response) {
    	this.parseHttpResult(response, new FollowResultParser(this, isFollow));
    }
    
    private void onFollowListResult(RequestWrapper.RequestResult response) {
    	this.parseHttpResult(response, new GameListParser(this));
    }
    
    private void onGameDetailResult(RequestWrapper.RequestResult response) {
    	this.parseHttpResult(response, new GameDetailParser(this));
    }
    
    private void onGameCategoryResult(RequestWrapper.RequestResult response) {
    	this.parseHttpResult(response, new CategoryInfoParser(this));
    }

    // Parses a JSON array of {dictid, dictname} entries into an id-to-name map.
    SparseArray<String> parseDictionary(String jsonMessage)
            throws JSONException {
        SparseArray<String> dicts = null;
        // Null or empty input returns null rather than an empty array, so callers must handle
        // null.
        if (StringUtils.isNullOrEmpty(jsonMessage)) {
            return null;
        }
        dicts = new SparseArray<String>();
        if (!StringUtils.isNullOrEmpty(jsonMessage)) {
            JSONArray dictArray = new JSONArray(jsonMessage);
            for (int i = 0; i < dictArray.length(); i++) {
                // The cast throws ClassCastException when an element is not an object, and getInt
                // or getString throw JSONException when a key is missing, so one bad entry aborts
                // the whole parse.
                JSONObject obj = (JSONObject) dictArray.get(i);
                int dictId = obj.getInt(dictIdKey);
                String dictName = obj.getString(dictNameKey);
                // SparseArray.append falls back to put when keys are not ascending, so input order
                // does not matter and a repeated dictid keeps the last name: entries (2,a), (1,b),
                // (2,c) give 1 to b and 2 to c.
                dicts.append(dictId, dictName);
            }

        }

        return dicts;
    }
    
    private void onHotGameListResult(RequestWrapper.RequestResult response) {
    	this.parseHttpResult(response, new GameSimpleListParser(this));
    }
    
    private void onUserFollowListResult(RequestWrapper.RequestResult response) {
    	this.parseHttpResult(response, new TagListParser(this));
    }


}
