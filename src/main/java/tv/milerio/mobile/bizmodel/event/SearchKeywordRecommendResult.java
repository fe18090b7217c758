/*
 * Result holder that forwards the three status values to BaseResult and keeps a list of strings
 * for getSearchKeywordRecommendList.
 */
package tv.milerio.mobile.bizmodel.event;

import java.util.List;

import tv.milerio.framework.bizmodel.BaseResult;

public class SearchKeywordRecommendResult extends BaseResult {
    /**
     * A list of plain strings; no wrapper type is used for its entries.
     */
    private List<String> searchKeywordRecommendList;

    /**
     * 构造器
     * 
     * @param requestStatus
     * @param message
     * @param businessType
     * @param searchKeywordRecommendList
     */
    public SearchKeywordRecommendResult(int statusCode, String message,
            int httpStatusCode, List<String> searchKeywordRecommendList) {
        super(statusCode, message, httpStatusCode);
        // Stores the caller's list reference as is, so later changes to that list are visible
        // through the getter.
        this.searchKeywordRecommendList = searchKeywordRecommendList;
    }

    public List<String> getSearchKeywordRecommendList() {
        return this.searchKeywordRecommendList;
    }

    @Override
    public String toString() {
        // Prints the inherited status values and then the list, whose own toString renders the
        // strings; a null list shows as null.
        return "SearchKeywordRecommend [getStatusCode()=" + getStatusCode()
                + ", getMessage()=" + getMessage()
                + ", getSearchKeywordRecommendList()="
                + getSearchKeywordRecommendList() + "]";
    }

}
