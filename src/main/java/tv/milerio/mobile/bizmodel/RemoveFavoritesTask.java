/*
 * Runnable that sends a DELETE to the user favorite list path with a JSON body naming the
 * favorites to drop. It is tagged REMOVE_FAVORITE_LIST, so the owner parses the reply with
 * RemoveFavoritesParser.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemoveFavoritesTask implements Runnable {

    final GameVideoBizModel owner;

    final List<Integer> videoIds;

    RemoveFavoritesTask(GameVideoBizModel owner, List<Integer> videoIds) {
        super();
        this.owner = owner;
        this.videoIds = videoIds;
    }



    @Override
    public void run() {
        JSONArray array = new JSONArray();
        // Ids go in as strings: [5, 9] becomes {"videoids":["5","9"]}, and an empty list sends
        // {"videoids":[]}.
        for (int videoId : videoIds)
        {
            array.put(videoId + "");
        }

        JSONObject obj = new JSONObject();
        try
        {
            obj.put("videoids", array);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        String postData = obj.toString();

        owner.sendDeleteRequest(GameVideoBizModel.RequestType.REMOVE_FAVORITE_LIST, "/v1/user/favorite_list",
                postData, new Object[0]);
    }

}
