package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

/**
 * Result with no payload beyond status, message and business code; it adds nothing to BaseResult
 * except its own type.
 */
public class EmptyStatusResult extends BaseResult {
	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 */
	public EmptyStatusResult(int statusCode, String message, int httpStatusCode) {
		super(statusCode, message, httpStatusCode);

	}
}
