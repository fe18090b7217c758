/*
 * Result holder that forwards the three status values to BaseResult and keeps one String for
 * getEmailString.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class EmailVerifyResult extends BaseResult {
	private String emailString;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param emailString
	 */
	public EmailVerifyResult(int statusCode, String message, int httpStatusCode,
			String emailString) {
		super(statusCode, message, httpStatusCode);
		// The string is stored as passed; null is allowed and prints as null.
		this.emailString = emailString;
	}

	public String getEmailString() {
		return emailString;
	}

	@Override
	public String toString() {
		// Puts the stored string first, then the inherited status code and message.
		return "VerifyEmailList [getEmailString()=" + getEmailString()
				+ ", getStatusCode()=" + getStatusCode() + ", getMessage()="
				+ getMessage() + "]";
	}

}
