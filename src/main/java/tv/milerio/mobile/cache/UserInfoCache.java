/*
 * Holds the current user's profile through UserManager, persists it to a per-user DB service, and
 * downloads and shows a rounded avatar. cacheUserInfo starts an asynchronous portrait download.
 * Its completion comes back as a SimpleResult event through EventBus2, which the constructor
 * registers this instance for. Reads first ask UserManager and, on a miss, load the DB record and
 * set both the user and a portrait in UserManager. getCacheInstance must run before any instance
 * method, because it creates the static DB service.
 */
package tv.milerio.mobile.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.RequestWrapper.DownloadRequest;
import tv.milerio.http.RequestWrapper.RequestPriority;
import tv.milerio.http.RequestWrapper.SimpleResult;
import tv.milerio.http.ResultBase;
import tv.milerio.mobile.R;
import tv.milerio.mobile.db.service.UserInfoService;
import tv.milerio.mobile.utils.Utils;

public class UserInfoCache {


    private static UserInfoService userInfoDao = null;
    private static String daoUserId = null;
    private static UserInfoCache instance = null;
    /**
     * Tag stamped on portrait downloads; onEvent compares it with the result's data to pick out
     * its own downloads.
     */
    private static String PORTRAIT_REQUEST_TAG = "userPortrait";

    private UserInfoCache(){
        EventBus2.register(this);
    }

    /**
     * The DAO is bound to the latest userid; calls for the same user reuse it.
     */
    public static UserInfoCache getCacheInstance(Context appContext, String userid){
        if(instance == null){
            instance = new UserInfoCache();
        }
        // userid must be non-null, since equals is called on it.
        if(userInfoDao == null || !userid.equals(daoUserId)){
            userInfoDao = new UserInfoService(appContext, userid);
            daoUserId = userid;
        }

        return instance;
    }

    //缓存用户信息到 DB
    public void cacheUserInfo(UserInfo userInfo) {
        if(userInfo != null){
            UserManager.getInstance().setCurUser(userInfo);

            //下载头像
            String portraitUrl = Utils.getUserMessagePortraitPath(userInfo.avatarUrl);
            downloadPortrait(userInfo.avatarUrl, portraitUrl);
            //存储UserInfo
            userInfo.avatarUrl = portraitUrl;
            userInfoDao.save(userInfo);
        }
    }

    private void downloadPortrait(String url, String path) {
        // Skips the download when either the URL or the target path is null or empty.
        if (url!=null&&!url.equals("")&&path!=null&&!path.equals("")){
            DownloadRequest downloadRequest = new DownloadRequest(url, path,
                    RequestPriority.Default, 3);
            downloadRequest.tag = PORTRAIT_REQUEST_TAG;
            downloadRequest.perform();
        }
    }

    /**
     * Called by EventBus2 for every SimpleResult posted on it; results without content or with
     * another tag are ignored.
     */
    public void onEvent(SimpleResult result) {
        if (result != null && result.content != null) {
            // Concatenating with an empty string turns a null data value into "null" instead of
            // throwing.
            if (("" + result.data).equals(PORTRAIT_REQUEST_TAG)) {
                handlePortraitResult(result);
            }
        }
    }

    private void handlePortraitResult(SimpleResult result) {
        // result.content holds the downloaded file path; an undecodable file leaves the current
        // portrait unchanged.
        if (result.result == ResultBase.Result.Success) {
            Bitmap bmp = BitmapFactory.decodeFile(result.content);
            if (bmp != null) {
                bmp = Utils.toRoundBitmap(bmp);
                UserManager.getInstance().setCurPortrait(bmp);
            }
        }
    }

    //只缓存用户信息, 不下载头像
    public void cacheUserInfoExceptPortrait(UserInfo userInfo) {
        if(userInfo != null){
            UserManager.getInstance().setCurUser(userInfo);
            userInfoDao.save(userInfo);
        }
    }

    //如果User为空, 读取本地缓存中的userinfo.
    public UserInfo getUserInfo() {
        UserInfo userInfo = UserManager.getInstance().getCurUser();
        if(userInfo == null){
            userInfo = loadCachedUserInfo();
        }

        return userInfo;
    }

    /**
     * Always sets a portrait when a record exists: the rounded saved image, or the bundled default
     * drawable when the file cannot be decoded.
     */
    private UserInfo loadCachedUserInfo() {
        UserInfo userInfo = userInfoDao.LoadUserInfo();
        if(userInfo != null){
            UserManager.getInstance().setCurUser(userInfo);

            Bitmap bmp = BitmapFactory.decodeFile(userInfo.avatarUrl);
            if (bmp != null) {
                bmp = Utils.toRoundBitmap(bmp);
                UserManager.getInstance().setCurPortrait(bmp);
            }else {
                Context mContext = UserManager.getInstance().getContext();
                bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.women);
                UserManager.getInstance().setCurPortrait(bmp);
            }
        }

        return userInfo;
    }
}
