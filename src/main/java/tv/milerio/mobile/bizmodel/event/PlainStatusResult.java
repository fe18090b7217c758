package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

/**
 * 只带有状态码以及相关提示信息的对象
 * 
 * 
 */
public class PlainStatusResult extends BaseResult {
	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 */
	public PlainStatusResult(int statusCode, String message, int httpStatusCode) {
		super(statusCode, message, httpStatusCode);
	}
}
