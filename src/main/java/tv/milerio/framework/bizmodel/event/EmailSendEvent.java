/*
 * Result event that pairs the BaseResult status fields with an email address, fixed at
 * construction and read back unchanged.
 */
package tv.milerio.framework.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class EmailSendEvent extends BaseResult {

    private final String email;

    public EmailSendEvent(int statusCode, String message, int httpStatusCode, String email) {
        super(statusCode, message, httpStatusCode);
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
