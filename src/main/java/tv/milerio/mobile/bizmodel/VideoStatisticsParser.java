/*
 * Wraps the reply to a play-statistics POST in an AddReportResult for the owner's VIDEO_STATISTICS
 * case.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.AddReportResult;

class VideoStatisticsParser implements ResponseParser {

    final GameVideoBizModel owner;

    VideoStatisticsParser(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }

    /**
     * Only the status code, error message and HTTP status are kept, so a null or empty body is
     * accepted.
     */
    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        return new AddReportResult(statusCode, errorMsg, httpStatusCode);
    }
}
