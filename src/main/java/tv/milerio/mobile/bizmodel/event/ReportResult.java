/*
 * Result holder with no fields of its own: the constructor only forwards the three status values
 * to BaseResult.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class ReportResult extends BaseResult {

    /**
     * 构造器
     * 
     * @param requestStatus
     * @param message
     * @param business
     */
    public ReportResult(int statusCode, String message, int httpStatusCode) {
        super(statusCode, message, httpStatusCode);
    }

    @Override
    public String toString() {

        // Uses only the inherited getStatusCode and getMessage.
        return "AddReport [ getStatusCode()= " + getStatusCode()
                + ", getMessage()=" + getMessage() + "]";
    }
}
