/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of GameInfo
 * for getGameList.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;

public class FollowGameListResult extends BaseResult {
	private List<GameInfo> gameList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param gameList
	 */
	public FollowGameListResult(int statusCode, String message,
			int httpStatusCode, List<GameInfo> gameList) {
		super(statusCode, message, httpStatusCode);
		// Keeps the caller's list reference, so the getter returns that same object.
		this.gameList = gameList;

	}

	public List<GameInfo> getGameList() {
		return gameList;
	}

	@Override
	public String toString() {
		// Prints the status code, message and list through the list's own toString.
		return "FollowGameList [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getGameList()="
				+ getGameList() + "]";
	}

}
