/*
 * Parses a dictionary response into a SparseArray through the owning GameModel. When data arrived,
 * it refreshes the category cache, and it returns the array in a SparseArrayResult.
 */
package tv.milerio.mobile.bizmodel;

import android.util.SparseArray;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.SparseArrayResult;
import tv.milerio.mobile.cache.CacheManager;

class CategoryInfoParser implements ResponseParser {

    /**
     * Supplies parseDictionary and the categoryMap that this parser clears.
     */
    final GameModel api;

    CategoryInfoParser(GameModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        SparseArray result = api.parseDictionary(dataMsg);
        // Replace the cached categories only when the response carried some
        if (!StringUtils.isNullOrEmpty(dataMsg) && !CollectionUtils.empty(result)) {
            // The map is emptied before the new array is handed to the CacheManager category
            // cache, so both are refreshed in the same step.
            api.categoryMap.clear();
            CacheManager.getInstance().getCategoryInfoCache().cacheMessageInfo(result);
        }
        return new SparseArrayResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
