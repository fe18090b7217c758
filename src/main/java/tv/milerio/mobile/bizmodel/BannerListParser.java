package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.mobile.bizmodel.model.BannerInfo;
import tv.milerio.mobile.bizmodel.event.BannerListResult;

/**
 * Turns a banner array into a BannerListResult. The body reaches JsonUtils.jsonToList without a
 * null check.
 */
class BannerListParser implements ResponseParser {

    final GameVideoBizModel api;

    BannerListParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int requestType, String reqKey, String json, int seqNo) throws JSONException {
        List<BannerInfo> result = JsonUtils.jsonToList(json, BannerInfo.class);
        return new BannerListResult(requestType, reqKey, seqNo, result);
    }
}
