/*
 * Turns a response whose keys are numeric app ids and whose values are int flags into a list of
 * (app id, flag is 1) pairs. The list is wrapped in a DeleteFollowListResult together with the
 * caller's status and error fields.
 */
package tv.milerio.mobile.bizmodel;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.DeleteFollowListResult;

class DeleteFollowListParser implements ResponseParser {
    final GameModel owner;

    DeleteFollowListParser(final GameModel owner) {
        this.owner = owner;
    }

    @Override
    public BaseResult parseMessage(final int statusCode, final String errorMsg,
            final String dataMsg, final int httpStatusCode) throws JSONException {
        final JSONObject json = new JSONObject(dataMsg);
        final List<Pair<Integer, Boolean>> list = new ArrayList<Pair<Integer, Boolean>>();
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            // A key that is not a base-10 integer leaves appId at 0, and the check below drops it,
            // along with zero and negative ids; e.g. {"12":1,"x":1,"-3":1,"7":0} gives (12,true)
            // and (7,false).
            int appId = 0;
            try {
                appId = Integer.valueOf(key);
            } catch (final NumberFormatException e) {
            }
            if (appId > 0) {
                // getInt throws JSONException for a value it cannot read as a number, which fails
                // the whole parse; any value other than 1 maps to false.
                final boolean result = (json.getInt(key) == 1);
                final Pair<Integer, Boolean> info = Pair.create(appId, result);
                list.add(info);
            }
        }
        return new DeleteFollowListResult(statusCode, errorMsg, httpStatusCode, list);
    }

}
