/*
 * Result holder that forwards the three status values to BaseResult and keeps one int, number.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;

public class DeleteFavoritesResult extends BaseResult {
	private int number;

	public DeleteFavoritesResult(int statusCode, String message,
			int httpStatusCode, int number) {
		super(statusCode, message, httpStatusCode);
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public String toString() {
		// Shows number twice, by field and through getNumber, then appends BaseResult's own string
		// via super.toString(), the hash code and the runtime class.
		return "DeleteFavorites [number=" + number + ", getNumber()="
				+ getNumber() + ", getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", toString()="
				+ super.toString() + ", hashCode()=" + hashCode()
				+ ", getClass()=" + getClass() + "]";
	}

}
