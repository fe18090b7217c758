package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.mobile.bizmodel.BaseBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.ResultBase;
import tv.milerio.mobile.bizmodel.event.ReportResult;

/**
 * For calls whose response body is ignored; it always returns a ReportResult, whatever the json
 * holds, even null.
 */
class EmptyResponseParser implements ResponseParser {

    final GameVideoBizModel api;

    EmptyResponseParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public ResultBase parseMessage(int requestType, String reqKey, String json, int seqNo) throws JSONException {
        return new ReportResult(requestType, reqKey, seqNo);
    }
}
