/*
 * Converts the response body into a list of BannerInfo through JsonUtils.jsonToList and wraps it
 * in a BannerListResult together with the status code, error message and HTTP status.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.bizmodel.event.BannerListResult;

class BannerListParser implements ResponseParser {

    final GameVideoBizModel api;

    BannerListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // Nothing here checks for a null or empty body, so JsonUtils.jsonToList decides what such
        // input yields.
        List<BannerInfo> result = JsonUtils.jsonToList(dataMsg, BannerInfo.class);
        return new BannerListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
