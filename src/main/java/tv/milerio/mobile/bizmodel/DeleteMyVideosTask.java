/*
 * Runnable that sends a DELETE to the own-upload path with a JSON body naming the videos to
 * remove. It is tagged DELETE_MY_VIDEOS for the owner's GetResult handler.
 */
package tv.milerio.mobile.bizmodel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteMyVideosTask implements Runnable {

    final GameVideoBizModel owner;

    final List<Integer> videoIds;

    DeleteMyVideosTask(GameVideoBizModel owner, List<Integer> videoIds) {
        super();
        this.owner = owner;
        this.videoIds = videoIds;
    }



    @Override
    public void run() {
        JSONArray array = new JSONArray();
        // Ids are stored as strings, so [3, 7] becomes {"videoids":["3","7"]}. A null list or a
        // null element throws NullPointerException here.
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

        owner.sendDeleteRequest(GameVideoBizModel.RequestType.DELETE_MY_VIDEOS, "/v1/gamevideo/myupload", postData, new Object[0]);
    }

}
