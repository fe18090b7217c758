// Stand-in for the umeng analytics SDK (com.umeng.analytics.AnalyticsConfig): the setting is accepted, nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enabled) {
    }
}
