package tv.milerio.mobile.service;

import android.content.Context;

/**
 * Holds the one DownloadManager of the app. Each DownloadManager reloads the shared download list
 * and registers for network changes, so every screen must use this same instance.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    /**
     * Synchronized so that concurrent first calls cannot create two managers. The application
     * context keeps the singleton from holding an Activity.
     */
    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context.getApplicationContext());
        }
        return downloadManager;
    }
}
