/*
 * Result holder that forwards the three status values to BaseResult and keeps a single GameInfo
 * for getGameInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;

public class GameDetailResult extends BaseResult {
	private GameInfo gameInfo;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param gameInfo
	 */
	public GameDetailResult(int statusCode, String message, int httpStatusCode,
			GameInfo gameInfo) {
		super(statusCode, message, httpStatusCode);
		// Stores the GameInfo reference as given, without copying; null is accepted.
		this.gameInfo = gameInfo;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	@Override
	public String toString() {
		// The GameInfo part uses GameInfo's own toString, or the text null.
		return "GameDetail [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getGameInfo()="
				+ getGameInfo() + "]";
	}

}
