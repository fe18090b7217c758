/*
 * Result holder that forwards the three status values to BaseResult and keeps a total count and a
 * list of GameInfo.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.GameInfo;

public class SearchGameResult extends BaseResult {
	/**
	 * Stored separately from the list, so it can differ from gameInfoList.size(); only the passed
	 * value is kept.
	 */
	private int total;
	private List<GameInfo> gameInfoList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param businessType
	 * @param total
	 * @param gameInfoList
	 */
	public SearchGameResult(int statusCode, String message,
			int httpStatusCode, int total, List<GameInfo> gameInfoList) {
		super(statusCode, message, httpStatusCode);
		this.total = total;
		// The list reference is kept as given, not copied.
		this.gameInfoList = gameInfoList;
	}

	public int getTotal() {
		return total;
	}

	public List<GameInfo> getGameInfoList() {
		return gameInfoList;
	}

	@Override
	public String toString() {
		// Prints the inherited status values, the total, then the list through its own toString.
		return "SearchGameResult [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getTotal()="
				+ getTotal() + ", getGameInfoList()=" + getGameInfoList() + "]";
	}

}
