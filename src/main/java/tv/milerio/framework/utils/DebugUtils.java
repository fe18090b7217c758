/*
 * Reads the debuggable flag from the app's ApplicationInfo and keeps a single login name in the
 * "login" preferences file under the key "name", using PreferenceStore.
 */
package tv.milerio.framework.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtils {

    private static final String PREFS_LOGIN = "login";
    private static final String KEY_NAME = "name";

    public static boolean isDebugMode(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void saveLoginName(Context context, String name) {
        new PreferenceStore(context, PREFS_LOGIN).setString(KEY_NAME, name);
    }

    public static String getLoginName(Context context) {
        // Gives the empty string when no name was saved.
        return new PreferenceStore(context, PREFS_LOGIN).getString(KEY_NAME, "");
    }
}
