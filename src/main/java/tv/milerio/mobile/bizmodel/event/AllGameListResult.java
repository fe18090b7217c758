/*
 * Pairs the BaseResult statuses with a count and a list of GameInfo, both stored exactly as the
 * constructor receives them and read back through plain getters.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;

public class AllGameListResult extends BaseResult {

	/**
	 * Held apart from gameList, so it is whatever count the caller passes and is not checked
	 * against gameList.size() here.
	 */
	private int total;
	private List<GameInfo> gameList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param total
	 * @param gameList
	 */
	public AllGameListResult(int statusCode, String message, int httpStatusCode,
			int total, List<GameInfo> gameList) {
		super(statusCode, message, httpStatusCode);

		this.total = total;
		// Only the reference is stored, so later changes the caller makes to the list show through
		// getGameList.
		this.gameList = gameList;

	}

	public int getTotal() {
		return total;
	}

	public List<GameInfo> getGameList() {
		return gameList;
	}

	@Override
	public String toString() {
		return "AllGameList [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getTotal()="
				+ getTotal() + ", getGameList()=" + getGameList() + "]";
	}

}
