/*
 * Answers connectivity questions through NetworkModel with the context kept in UserManager, so
 * every answer is false until UserManager.setContext has been called.
 */
package tv.milerio.framework.utils;

import android.content.Context;

import tv.milerio.framework.bizmodel.NetworkModel;

/**
 * Network state of the application context held by UserManager.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        Context context = UserManager.getInstance().getContext();
        return context != null && NetworkModel.isNetworkStrictlyAvailable(context);
    }

    public static boolean isWifiActive() {
        // The availability check runs first and short-circuits, so getMyNetworkType is reached
        // only after a non-null context was seen.
        return isNetworkAvailable()
                && NetworkModel.getMyNetworkType(UserManager.getInstance().getContext()) == NetworkModel.NetworkType.NET_WIFI;
    }

    public static boolean isMobileActive() {
        if (!isNetworkAvailable()) {
            return false;
        }
        NetworkModel.NetworkType type = NetworkModel.getMyNetworkType(UserManager.getInstance().getContext());
        // Only the 2G, 3G and 4G types count as mobile; any other type gives false.
        return type == NetworkModel.NetworkType.NET_2G || type == NetworkModel.NetworkType.NET_3G
                || type == NetworkModel.NetworkType.NET_4G;
    }
}
