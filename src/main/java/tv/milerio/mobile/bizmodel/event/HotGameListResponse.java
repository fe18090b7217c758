/*
 * Wraps the list of hot games that comes back with a BaseResult status; toString shows only the
 * list, not the status code or message.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;

public class HotGameListResponse extends BaseResult {
	
	/**
	 * Stored as passed, so a null list stays null for callers.
	 */
	private List<GameSimpleInfo> gameList;

    public HotGameListResponse(int statusCode, String message, int httpStatusCode, List<GameSimpleInfo> gameList) {
        super(statusCode, message, httpStatusCode);
		this.gameList = gameList;
    }
	
	public List<GameSimpleInfo> getGameList() {
		return gameList;
	}
	
	@Override
    public String toString() {
        return "HotGameList [mGameList=" + gameList + "]";
    }

}
