/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of
 * android.util.Pair values, each coupling an Integer with a Boolean, alongside three public int
 * constants.
 */
package tv.milerio.mobile.bizmodel.event;

import android.util.Pair;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;

public class DeleteMyVideoListResult extends BaseResult {
    public final static int ENABLED = 1;
    public final static int DISABLED = 0;
    public final static int ERROR_CODE_UNAVAILABLE = 40009;

    /**
     * Each Pair carries its Integer in first and its Boolean in second.
     */
    private List<Pair<Integer, Boolean>> deleteMyVideoList;

    public DeleteMyVideoListResult(int statusCode, String message,
            int httpStatusCode, List<Pair<Integer, Boolean>> deleteMyVideoList) {
        super(statusCode, message, httpStatusCode);
        // Stores the caller's list reference without copying it.
        this.deleteMyVideoList = deleteMyVideoList;

    }

    public List<Pair<Integer, Boolean>> getDeleteMyVideoList() {
        // Returns the same list object the constructor received.
        return deleteMyVideoList;
    }

    @Override
    public String toString() {
        return "DeleteMyVideo [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage() + ", getDeleteMyVideoList()="
                + getDeleteMyVideoList() + "]";
    }

}
