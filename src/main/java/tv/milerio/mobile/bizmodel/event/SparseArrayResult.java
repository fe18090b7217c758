/*
 * Result holder that forwards the three status values to BaseResult and keeps an android
 * SparseArray of strings in a public field.
 */
package tv.milerio.mobile.bizmodel.event;

import android.util.SparseArray;

import tv.milerio.framework.bizmodel.BaseResult;

public class SparseArrayResult extends BaseResult {
	/**
	 * Public and not final, so callers read it directly and may also replace it.
	 */
	public SparseArray<String> values;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param values
	 */
	public SparseArrayResult(int statusCode, String message, int httpStatusCode,
			SparseArray<String> values) {
		super(statusCode, message, httpStatusCode);
		this.values = values;
	}

}
