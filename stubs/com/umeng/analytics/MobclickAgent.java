// Stand-in for the umeng analytics SDK (com.umeng.analytics.MobclickAgent): calls are accepted, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method is empty here, while umeng's agent records and uploads these calls.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void openActivityDurationTrack(boolean enabled) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
