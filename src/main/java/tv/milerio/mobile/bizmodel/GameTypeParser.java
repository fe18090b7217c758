package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.mobile.bizmodel.event.AllGameListResult;

class GameTypeParser implements ResponseParser {
    final SearchService service;

    GameTypeParser(final SearchService service) {
        this.service = service;
    }

    @Override
    public BaseResult parseMessage(final int statusCode, final String errorMsg,
            final String dataMsg, final int httpStatusCode) throws JSONException {
        // An empty or null dataMsg gives a null list, not an empty one, so receivers must check for
        // null.
        final List result = !StringUtils.isNullOrEmpty(dataMsg) ? service.parseGameList(dataMsg) : null;
        // The total is always reported as 0 for this reply.
        return new AllGameListResult(statusCode, errorMsg, httpStatusCode, 0, result);
    }

}
