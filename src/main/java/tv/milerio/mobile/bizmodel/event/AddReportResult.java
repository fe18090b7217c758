/*
 * Result holder with no fields of its own: the constructor only forwards status code, message and
 * HTTP status code to BaseResult.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class AddReportResult extends BaseResult {

    /**
     * 构造器
     * 
     * @param requestStatus
     * @param message
     * @param business
     */
    public AddReportResult(int statusCode, String message, int httpStatusCode) {
        super(statusCode, message, httpStatusCode);
    }

    @Override
    public String toString() {

        // Builds its text only from the inherited getStatusCode and getMessage, since the class
        // stores nothing else.
        return "AddReport [ getStatusCode()= " + getStatusCode()
                + ", getMessage()=" + getMessage() + "]";
    }

}
