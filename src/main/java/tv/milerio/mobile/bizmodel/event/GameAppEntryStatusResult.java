/*
 * Result holder that forwards the three status values to BaseResult and keeps one boolean, status.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class GameAppEntryStatusResult extends BaseResult {
	private boolean status;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param status
	 */
	public GameAppEntryStatusResult(int statusCode, String message,
			int httpStatusCode, boolean status) {
		super(statusCode, message, httpStatusCode);
		this.status = status;
	}

	public boolean isStatus() {
		return status;
	}

	/**
	 * The boolean can change after construction through this setter; isStatus reflects the latest
	 * value.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Prints only the boolean field, none of the inherited status values.
		return "GameAppEntryStatusResult [isStatus=" + status + "]";
	}

}
