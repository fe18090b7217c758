/*
 * Builds a ReportResult from the status code, error message and HTTP status alone. The body in
 * dataMsg is never read, so any content, null included, gives the same result.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.ReportResult;

class EmptyResponseParser implements ResponseParser {

    final GameVideoBizModel api;

    EmptyResponseParser(GameVideoBizModel api) {
        this.api = api;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        return new ReportResult(statusCode, errorMsg, httpStatusCode);
    }
}
