/*
 * One eagerly created instance holds session and app state in volatile fields, so a value set on
 * one thread is seen by later reads on others. There is no locking: each field is read and written
 * on its own, and nothing is persisted, so all of it is lost with the process. Other classes, such
 * as NetworkUtils, read the context from here.
 */
package tv.milerio.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import tv.milerio.framework.bizmodel.model.LoginInfo;
import tv.milerio.framework.bizmodel.model.UserInfo;

/**
 * Process-wide state of the signed-in user and the app: application context, server address,
 * token, login, current user and portrait, server clock offset, the tab to open, play settings.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    /**
     * Null until setContext is called; NetworkUtils reports no network while it is null.
     */
    private volatile Context context;
    private volatile boolean debugable;
    private volatile String serverAddr;
    private volatile String token;
    private volatile LoginInfo loginInfo;
    private volatile UserInfo curUser;
    private volatile Bitmap curPortrait;
    /**
     * Defaults to 0, which treats the local and server clocks as equal.
     */
    private volatile long diffTimeStamp;
    private volatile int fragmentId = -1;
    /**
     * Defaults to false until set.
     */
    private volatile boolean allowPlayWithOutWiFi;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDebugable(boolean debugable) {
        this.debugable = debugable;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public UserInfo getCurUser() {
        return curUser;
    }

    public void setCurUser(UserInfo curUser) {
        this.curUser = curUser;
    }

    public Bitmap getCurPortrait() {
        return curPortrait;
    }

    public void setCurPortrait(Bitmap curPortrait) {
        this.curPortrait = curPortrait;
    }

    /** Seconds to add to the local clock to get the server's. */
    public long getDiffTimeStamp() {
        return diffTimeStamp;
    }

    /**
     * Stored as given; the caller computes it, so a server clock 30 s ahead of the local one is
     * stored as 30.
     */
    public void setDiffTimeStamp(long diffTimeStamp) {
        this.diffTimeStamp = diffTimeStamp;
    }

    /** The main tab to open next, or -1 for none. */
    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    public boolean getAllowPlayWithOutWiFi() {
        return allowPlayWithOutWiFi;
    }

    public void setAllowPlayWithOutWiFi(boolean allowPlayWithOutWiFi) {
        this.allowPlayWithOutWiFi = allowPlayWithOutWiFi;
    }

    public String getUserAgent() {
        // The release string follows "Android" with no separator.
        return "Android" + Build.VERSION.RELEASE;
    }
}
