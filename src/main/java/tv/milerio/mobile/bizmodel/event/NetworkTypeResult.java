/*
 * Result holder that forwards the three status values to BaseResult and keeps one
 * NetworkModel.NetworkType value.
 */
package tv.milerio.mobile.bizmodel.event;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.NetworkModel;

public class NetworkTypeResult extends BaseResult {
	/**
	 * A single value of the type nested in NetworkModel, fixed at construction.
	 */
	private NetworkModel.NetworkType networkType;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param networkType
	 */
	public NetworkTypeResult(int statusCode, String message, int httpStatusCode,
			NetworkModel.NetworkType networkType) {
		super(statusCode, message, httpStatusCode);
		this.networkType = networkType;
	}

	/**
	 * Despite the plural name, returns the one NetworkType stored by the constructor.
	 */
	public NetworkModel.NetworkType getNetworkTypes() {
		return networkType;
	}

	@Override
	public String toString() {
		// Prints the network type first, then the inherited status values.
		return "NetworkTypes [networkTypes=" + networkType
				+ ", getStatusCode()=" + getStatusCode() + ", getMessage()="
				+ getMessage() + "]";
	}

}
