/*
 * Returns an avatar upload token and the avatar key that goes with it, along with the usual
 * status, message and HTTP status; both strings are stored as given and only read back.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class GetUploadTokenResponse extends BaseResult {

    /**
     * Held as received, null included; toString prints it in full, so logging this object writes
     * out the token.
     */
    private String avatarUploadToken;
    private String avatarKey;

    public GetUploadTokenResponse(int statusCode, String message, int httpStatusCode, String avatarUploadToken,
            String avatarKey) {
        super(statusCode, message, httpStatusCode);
        this.avatarUploadToken = avatarUploadToken;
        this.avatarKey = avatarKey;
    }

    public String getAvatarUploadToken() {
        return avatarUploadToken;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    @Override
    public String toString() {
        return "GetUploadToken [getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
                + ", getAvatarUploadToken()=" + getAvatarUploadToken() + ", getAvatarKey()=" + getAvatarKey() + "]";
    }

}
