/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of
 * android.util.Pair values, each coupling an Integer with a Boolean.
 */
package tv.milerio.mobile.bizmodel.event;

import android.util.Pair;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;

public class DeleteFollowListResult extends BaseResult {
	public final static int ENABLED = 1;
	public final static int DISABLED = 0;
	
	/**
	 * Each Pair exposes its Integer as first and its Boolean as second; the list reference is
	 * stored as given.
	 */
	private List<Pair<Integer, Boolean>> deleteFollowList;

	public DeleteFollowListResult(int statusCode, String message,
			int httpStatusCode, List<Pair<Integer, Boolean>> deleteFollowList) {
		super(statusCode, message, httpStatusCode);
		this.deleteFollowList = deleteFollowList;
		
	}

	public List<Pair<Integer, Boolean>> getDeleteFollowList() {
		return deleteFollowList;
	}

	@Override
	public String toString() {
		// Prints the status code, message and the pair list through the list's own toString.
		return "DeleteMyVideo [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getDeleteFollowList()="
				+ getDeleteFollowList() + "]";
	}

}
