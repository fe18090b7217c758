/*
 * Shared base for the app's business models. It provides JSON list parsing helpers, and takes the
 * server address, user token and request-signing suffix that AbstractBizModel asks for from the
 * UserManager singleton.
 */
package tv.milerio.mobile.bizmodel;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.milerio.framework.bizmodel.AbstractBizModel;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.framework.utils.Md5Utils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

public abstract class BaseBizModel extends AbstractBizModel {

    /**
     * Each parse helper passes the content and element class to JsonUtils.jsonToList; malformed
     * JSON throws JSONException to the caller.
     */
    protected List<VideoInfo> parseVideoList(String content) throws JSONException
    {
        List<VideoInfo> result = new ArrayList<VideoInfo>();
        return JsonUtils.jsonToList(content, VideoInfo.class);
    }

    protected List<GameInfo> parseGameList(String content) throws JSONException
    {
        List<GameInfo> result = new ArrayList<GameInfo>();
        return JsonUtils.jsonToList(content, GameInfo.class);
    }

    protected List<Integer> parseIntegerList(String content) throws JSONException
    {
        List<Integer> result = new ArrayList<Integer>();
        return JsonUtils.jsonToList(content, Integer.class);
    }

	@Override
	public String getServerAddr() {
		return UserManager.getInstance().getServerAddr();
	}

	@Override
	public String getUserToken() {
		return UserManager.getInstance().getToken();
	}

	@Override
	public String getServerSignAndTime(String url) {
		// sign = md5(url path + salt + server-adjusted time in seconds)
		long sttime = System.currentTimeMillis() / 1000 + UserManager.getInstance().getDiffTimeStamp();
		return (url.contains("?") ? "&" : "?") + "sign=" + Md5Utils.strMd5(Uri.parse(url).getPath() + "SIGN_SALT_PLACEHOLDER" + sttime) + "&sttime=" + sttime;
	}

}
