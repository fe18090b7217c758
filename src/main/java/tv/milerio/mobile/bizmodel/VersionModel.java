/*
 * Asks the server for the latest app version, downloads the apk and hands it to the package
 * installer. A version lookup runs as a task whose reply arrives as a RequestResult tagged
 * VERSION_MSG; onEvent stores it in versionInfo and calls the single messageListener.
 * downloadNewVersion and downloadApk use versionInfo when it is set and otherwise fetch it first
 * through a callback. Download progress and completion reach downloadListener through the
 * HttpProgress and SimpleResult handlers, and start must register the model on EventBus2 for any
 * of this to happen.
 */
package tv.milerio.mobile.bizmodel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.JsonUtils;
import tv.milerio.framework.utils.Md5Utils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.HttpProgress;
import tv.milerio.http.RequestWrapper.DownloadRequest;
import tv.milerio.http.RequestWrapper.RequestPriority;
import tv.milerio.http.RequestWrapper.RequestResult;
import tv.milerio.http.RequestWrapper.SimpleResult;
import tv.milerio.mobile.bizmodel.model.VersionInfo;
import tv.milerio.mobile.service.DowloadVersionService;
import tv.milerio.mobile.utils.Utils;

public class VersionModel extends BaseBizModel {
    public static final String PATH_ENTRY_STATUS = "/v1/common/gameapp/entry/status";
    public static final String URL_DOWNLOAD_APK = "/v1/dispatch/download/app?device_type=android&channel=%s&version=%d";

    /**
     * Latest version reply; null until one arrives, and set back to null when a reply fails to
     * parse.
     */
    VersionInfo versionInfo=null;
    /**
     * -1 means the channel hasn't been read from the manifest yet.
     */
    private int channelCode=-1;



    /**
     * Reads APP_CHANNEL from the manifest meta-data once and caches it. Bundle.getInt gives 0 for
     * a missing key, so meta-data without APP_CHANNEL caches 0. With no meta-data at all, the
     * value stays -1, is looked up again on the next call, and "-1" is returned.
     */
    public String getChannel() {
        if (channelCode==-1){
            Context context=UserManager.getInstance().getContext();
            PackageManager pm;
            try {
                pm = context.getPackageManager();
                if(pm != null) {
                    ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if(appInfo != null && appInfo.metaData != null) {
                            channelCode = appInfo.metaData.getInt("APP_CHANNEL");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return String.valueOf(channelCode);
    }

    private VersionMessageListener messageListener;
    /**
     * The listener is kept in one field, so a later call replaces it and only the newest caller
     * hears the reply.
     */
    public void getVersionMessage(final VersionMessageListener messageListener,String channel,int versionCode) {
        this.messageListener = messageListener;
        execute(new VersionDownloadTask(this, channel, versionCode));
    }

    /**
     * Always returns false at once; the real answer goes to hasNewVersionListener through
     * VersionCheckCallback, which receives the current version code and name.
     */
    public boolean hasNewVersion(final NewVersionListener hasNewVersionListener) {
        int currentCode = Utils.getCurrentVersionCode();
        String currentName = Utils.getCurrentVersionName();
        getVersionMessage(new VersionCheckCallback(this, hasNewVersionListener, currentCode,
                currentName), getChannel(), currentCode);
        return false;
    }

    public void downloadNewVersion() {
        int currentCode = Utils.getCurrentVersionCode();
        if (null == versionInfo) {
            // versionInfo is filled in by onEvent when the version message arrives
            getVersionMessage(new VersionInfoCallback(this), getChannel(),
                    currentCode);
        } else {
            installNewVersion(UserManager.getInstance().getContext());
        }
    }

    /**
     * Installs when the file at getNewVersionDir matches the server MD5. Otherwise it restarts the
     * download in DowloadVersionService, passing versionInfo as "version_message". versionInfo
     * must be non-null here.
     */
    void installNewVersion(Context context) {
        if (isDownloadedVersionValid(versionInfo)) {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(Uri.fromFile(new File(Utils.getNewVersionDir(versionInfo))),
                    "application/vnd.android.package-archive");
            // Needed because context may be the application context rather than an Activity, and
            // starting an activity from such a context requires a new task.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else {
            // downloaded apk is missing or invalid: download it again
            Intent dl = new Intent(context, DowloadVersionService.class);
            dl.putExtra("version_message", versionInfo);
            context.startService(dl);
        }
    }

    private boolean isDownloadedVersionValid(VersionInfo version) {
        String localMd5 = Md5Utils.fileMd5(Utils.getNewVersionDir(version));
        // The comparison ignores case, so "ABC1" matches "abc1"; a null local hash counts as
        // invalid.
        return localMd5 != null && localMd5.toLowerCase().equals(version.md5.toLowerCase());
    }

    private DownloadListener downloadListener;
    /**
     * Only one downloadListener is kept, and a new call replaces the previous one. The download is
     * written to the same path installNewVersion checks and is tagged with its URL.
     */
    public void downloadApk(final DownloadListener downloadListener) {
        this.downloadListener = downloadListener;

        int currentCode = Utils.getCurrentVersionCode();
        if (null == versionInfo) {
            // versionInfo is filled in by onEvent when the version message arrives
            getVersionMessage(new DownloadVersionCallback(this), getChannel(),
                    currentCode);
        } else {
            DownloadRequest request = new DownloadRequest(versionInfo.downloadUrl, Utils
                    .getNewVersionDir(versionInfo), RequestPriority.Default, 3);
            request.tag = versionInfo.downloadUrl;
            request.perform();
        }
    }

    public void queryGameAppStatus() {
        execute(new GameAppStatusTask(this));
    }

    private void dispatchGameAppStatus(RequestResult result) {
        FlagParser parser = new FlagParser(this);
        parseHttpResult(result, parser);
    }

    public void onEvent(RequestResult result) {
        // Results whose data isn't a VersionModel.RequestType are skipped, so replies meant for
        // other models pass through; APK_FILE has no case here and is dropped.
        if (result == null || result.data == null || !(result.data instanceof RequestType)) {
            return;
        }
        RequestType requestTypeenum = (RequestType) result.data;
        switch (requestTypeenum) {
            case VERSION_MSG:
                VersionInfo versionInfo = null;
                try {
                    JSONObject json = new JSONObject(result.content);
                    String message = json.getJSONObject("message").toString();
                    versionInfo = JsonUtils.jsonToBean(message, VersionInfo.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Assigned even when parsing failed, so a bad reply clears the earlier version
                // info and the listener is called with null.
                this.versionInfo = versionInfo;
                if (messageListener != null) {
                    messageListener.onGetVersionMessage(versionInfo);
                }
                break;
            case GAMEAPPSTATUS:
                dispatchGameAppStatus(result);
                break;

        }
    }

    /**
     * Reacts to any SimpleResult on the bus without checking a tag, and reports success only if
     * the file on disk now matches versionInfo's MD5.
     */
    public void onEvent(SimpleResult result) {
        Log.i("VersionModel", result.result + "");
        Log.i("VersionModel", "dir->" + Utils.getNewVersionDir(versionInfo) + "");
        if (downloadListener != null) {
            if (versionInfo != null && isDownloadedVersionValid(versionInfo)) {
                downloadListener.onDownloadResult(true, versionInfo);
            } else {
                downloadListener.onDownloadResult(false, versionInfo);
            }
        }
    }

    /**
     * Forwards every HttpProgress event without filtering, so progress from other transfers also
     * reaches the listener.
     */
    public void onEvent(HttpProgress event) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(event.totalBytes, event.downloadedBytes);
        }
    }

    public interface VersionMessageListener {
        void onGetVersionMessage(VersionInfo version);
    }

    public interface DownloadListener {
        void onDownloadResult(boolean success, VersionInfo version);

        void onDownloadProgress(long totalBytes, long downloadedBytes);
    }

    public interface NewVersionListener {
        void onHasNewVerison(boolean hasNewVersion, int currentCode, String currentName,
                             int latestCode, String latestName, String downloadUrl);
    }

    /**
     * Tags that onEvent reads back from result.data.
     */
    public enum RequestType {
        VERSION_MSG,
        APK_FILE,
        GAMEAPPSTATUS;
    }

    @Override
    public void start() {
        EventBus2.register(this);
    }

    @Override
    public void stop() {
        EventBus2.unregister(this);
    }
}
