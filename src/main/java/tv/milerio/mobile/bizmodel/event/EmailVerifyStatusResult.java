/*
 * Result holder with no fields of its own: the constructor forwards the three status values to
 * BaseResult.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class EmailVerifyStatusResult extends BaseResult {

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 */
	public EmailVerifyStatusResult(int statusCode, String message,
			int httpStatusCode) {
		super(statusCode, message, httpStatusCode);

	}

	@Override
	public String toString() {

		// Builds its text from the inherited getStatusCode and getMessage only.
		return "VerifyEmailList [ getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + "]";
	}

}
