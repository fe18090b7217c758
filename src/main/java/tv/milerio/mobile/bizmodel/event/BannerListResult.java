/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of BannerInfo
 * for getBannerList.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.BannerInfo;

public class BannerListResult extends BaseResult {
	private List<BannerInfo> bannerList;

	/**
	 * 构造器
	 * 
	 * @param requestStatus
	 * @param message
	 * @param business
	 * @param bannerList
	 */
	public BannerListResult(int statusCode, String message,
			int httpStatusCode, List<BannerInfo> bannerList) {
		super(statusCode, message, httpStatusCode);
		// The list is kept by reference, not copied; a null list stays null.
		this.bannerList = bannerList;
	}

	public List<BannerInfo> getBannerList() {
		return bannerList;
	}

	/**
	 * The list is printed through its own toString; string concatenation turns a null list into
	 * the text null.
	 */
	public String toString() {
		return "BannerList [getStatusCode()=" + getStatusCode()
				+ ", getMessage()=" + getMessage() + ", getBannerList()="
				+ getBannerList() + "]";
	}

}
