/*
 * Result holder that only forwards status code, message and HTTP status code to BaseResult.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

/**
 * 仅仅只带有server的状态码以及相关提示常量的对象
 * 
 * 
 */
public class StatusOnlyResult extends BaseResult {
    public StatusOnlyResult(int statusCode, String message, int httpStatusCode) {
        super(statusCode, message, httpStatusCode);
    }
}
