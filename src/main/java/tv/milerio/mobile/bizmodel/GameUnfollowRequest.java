/*
 * Builds a JSON body that lists app ids and sends it as a DELETE to the follow endpoint under
 * GAME_UNFOLLWS.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GameUnfollowRequest implements Runnable {
    final GameModel api;
    final List<Integer> appIds;

    GameUnfollowRequest(GameModel api, List<Integer> appIds) {
        this.api = api;
        this.appIds = appIds;
    }

    @Override
    public void run() {
        JSONArray jsonArray = new JSONArray();
        for (int appId : appIds) {
            // Each id is stored as a string, so [3, 7] becomes {"appids":["3","7"]}. An empty list
            // gives an empty array, and a null element fails when it is unboxed.
            jsonArray.put(appId + "");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = jsonObject.toString();

        // new Object[0] passes no path arguments, since this path has no placeholders.
        api.sendDeleteRequest(GameModel.RequestType.GAME_UNFOLLWS, "/v1/game/follow", body, new Object[0]);
    }
}
