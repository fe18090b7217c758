/*
 * Builds a VideoDownloadResult from the download URL reply, taking the video id, expiry time and
 * URL from its JSON body, for the owner's GET_VIDEO_DOWNLOAD_URL case.
 */
package tv.milerio.mobile.bizmodel;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.bizmodel.AbstractBizModel.ResponseParser;
import tv.milerio.framework.bizmodel.BaseResult;
import tv.milerio.mobile.bizmodel.event.VideoDownloadResult;

class VideoDownloadUrlParser implements ResponseParser {

    final GameVideoBizModel owner;

    VideoDownloadUrlParser(GameVideoBizModel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public BaseResult parseMessage(int statusCode, String errorMsg, String dataMsg, int httpStatusCode) throws JSONException {
        VideoDownloadResult rs = null;
        if (dataMsg == null || dataMsg.equals(""))
        {
            // A null or empty body still gives a result, with id and expiry set to 0 and a null
            // URL.
            rs = new VideoDownloadResult(statusCode, errorMsg, httpStatusCode, 0, 0, null);
        }
        else
        {
            JSONObject obj = new JSONObject(dataMsg);
            // getInt and getString throw JSONException if any key is absent or of the wrong type,
            // so a partial body gives no result.
            int videoId = obj.getInt("videoid");
            int expiredTime = obj.getInt("expired_time");
            String downloadUrl = obj.getString("download_url");
            rs = new VideoDownloadResult(statusCode, errorMsg, httpStatusCode, videoId,
                    expiredTime, downloadUrl);
        }

        return rs;
    }
}
