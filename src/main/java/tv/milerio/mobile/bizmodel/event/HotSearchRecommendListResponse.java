/*
 * Carries the hot search recommendation list together with the status, message and HTTP status
 * from BaseResult.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.model.SearchHotRecommentInfo;

public class HotSearchRecommendListResponse extends BaseResult {
	
	private List<SearchHotRecommentInfo> searchRecommList;

    public HotSearchRecommendListResponse(int statusCode, String message, int httpStatusCode, List<SearchHotRecommentInfo> searchRecommList) {
        super(statusCode, message, httpStatusCode);
		this.searchRecommList = searchRecommList;
    }

	/**
	 * Returns the field itself, the same list reference the constructor received.
	 */
	public List<SearchHotRecommentInfo> getmSearchRecommList() {
		return searchRecommList;
	}

	@Override
	public String toString() {
		// Prints the list twice, once from the field and once through getmSearchRecommList,
		// followed by the status and message.
		return "HotSearchRecommendList [mSearchRecommList=" + searchRecommList + ", getmSearchRecommList()="
				+ getmSearchRecommList() + ", getStatusCode()=" + getStatusCode() + ", getMessage()=" + getMessage()
				+ "]";
	}
}
