/*
 * Reads a JSON object whose keys are video ids into (id, flag) pairs, in key-iteration order, and
 * wraps them in a DeleteMyVideoListResult. The owner uses it for DELETE_MY_VIDEOS replies.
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
import tv.milerio.mobile.bizmodel.event.DeleteMyVideoListResult;

class FavoriteStatusParser implements ResponseParser {

    final GameVideoBizModel owner;

    FavoriteStatusParser(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        // A null or non-JSON dataMsg throws JSONException to the caller.
        JSONObject obj = new JSONObject(dataMsg);

        List<Pair<Integer, Boolean>> result = new ArrayList<Pair<Integer, Boolean>>();
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext())
        {
            String key = iterator.next();
            // videoId stays 0 when the key is not a number, and the check below drops it along
            // with zero or negative ids.
            int videoId = 0;
            try
            {
                videoId = Integer.valueOf(key);
            }
            catch (NumberFormatException e)
            {
                // keys that are not video ids are skipped
            }

            if (videoId > 0)
            {
                // A value of 1 maps to true and any other integer to false. For example,
                // {"42":1,"x":1,"43":2} gives (42,true) and (43,false).
                int value = obj.getInt(key);
                result.add(Pair.create(videoId, value == 1));
            }
        }

        return new DeleteMyVideoListResult(statusCode, errorMsg, httpStatusCode, result);
    }
}
