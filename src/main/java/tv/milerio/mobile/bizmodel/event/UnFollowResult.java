/*
 * Result holder that forwards the three status values to BaseResult and keeps two ints, userId and
 * gameId, each set once in the constructor.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class UnFollowResult extends BaseResult {
	private int userId;

	private int gameId;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param businessType
	 * @param userId
	 * @param gameId
	 */
	public UnFollowResult(int statusCode, String message,
			int httpStatusCode, int userId, int gameId) {
		super(statusCode, message, httpStatusCode);
		this.userId = userId;
		// The last two constructor arguments map in order: userId first, then gameId.
		this.gameId = gameId;
	}

	public int getUserId() {
		return userId;
	}

	public int getGameId() {
		return gameId;
	}

	@Override
	public String toString() {
		// Prints the inherited status values followed by both ids.
		return "UnFollowResult [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage() + ", getUserId()="
				+ getUserId() + ", getGameId()=" + getGameId() + "]";
	}

}
