/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of Integer
 * from the gameIdList argument.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;

public class UserLikeGameListResult extends BaseResult {
	private List<Integer> gameIdList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param gameIdList
	 */
	public UserLikeGameListResult(int statusCode, String message,
			int httpStatusCode, List<Integer> gameIdList) {
		super(statusCode, message, httpStatusCode);
		this.gameIdList = gameIdList;
	}

	/**
	 * Returns the List of Integer stored from gameIdList, not GameInfo objects, despite sharing
	 * its name with the GameInfo getters.
	 */
	public List<Integer> getGameList() {
		return gameIdList;
	}

	@Override
	public String toString() {
		// The list appears twice, once by field and once through getGameList, before the status
		// values.
		return "UserLikeGameList [mGameIdList=" + gameIdList
				+ ", getGameList()=" + getGameList() + ", getStatusCode()="
				+ getStatusCode() + ", getMessage()=" + getMessage() + "]";
	}

}
