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
    public BaseResult parseMessage(final int sourceType, final String path,
            final String body, final int index) throws JSONException {
        // An empty or null body gives a null list, not an empty one, so receivers must check for
        // null.
        final List result = !StringUtils.isNullOrEmpty(body) ? service.parseGameList(body) : null;
        // The total is always reported as 0 for this reply.
        return new AllGameListResult(sourceType, path, index, 0, result);
    }

}
