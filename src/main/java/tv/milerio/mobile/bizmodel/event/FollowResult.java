/*
 * Result holder that forwards the three status values to BaseResult and keeps two ints, userId and
 * gameId, each set once in the constructor.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class FollowResult extends BaseResult {

	private int userId;
	private int gameId;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param userId
	 * @param gameId
	 */
	public FollowResult(int statusCode, String message, int httpStatusCode,
			int userId, int gameId) {
		super(statusCode, message, httpStatusCode);
		this.userId = userId;
		// Both ints are copied straight from the last two arguments, in that order: userId then
		// gameId.
		this.gameId = gameId;
	}

	public int getUserId() {
		return userId;
	}

	public int getGameId() {
		return gameId;
	}

	public String toString() {
		// Prints the inherited status values, then both ids.
		return "FollowResult [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getUserId()="
				+ getUserId() + ", getGameId()=" + getGameId() + "]";
	}
}
