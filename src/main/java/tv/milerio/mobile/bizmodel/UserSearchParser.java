/*
 * Parses a user search reply into a SearchUserResult that holds the total and the users
 * SearchService.parseUsers builds from the "list" array.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.bizmodel.event.SearchUserResult;

class UserSearchParser implements ResponseParser {
    final SearchService service;

    UserSearchParser(final SearchService service) {
        this.service = service;
    }

    @Override
    public BaseResult parseMessage(final int statusCode, final String errorMsg,
            final String dataMsg, final int httpStatusCode) throws JSONException {
        final JSONObject json = new JSONObject(dataMsg);
        // A missing total reads as 0, and a missing list reads as null, for which parseUsers
        // returns an empty list instead of failing.
        final int total = json.optInt("total");
        final JSONArray list = json.optJSONArray("list");
        final List<UserInfo> result = service.parseUsers(list);
        return new SearchUserResult(statusCode, errorMsg, httpStatusCode, total, result);
    }

}
