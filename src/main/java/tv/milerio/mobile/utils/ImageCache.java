package tv.milerio.mobile.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What ImageLoadTask and ImageDeliveryTask share: the loader that fetches (with its URL cache),
 * the main-thread handler that delivers, and the URLs whose loads are still pending.
 */
class ImageCache {

    interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    /**
     * One loader and one bitmap map are shared by every instance. ImageLoader locks the map on
     * each access because a HashMap is not thread-safe.
     */
    static final ImageLoader downloader = new ImageLoader(new HashMap<String, Bitmap>());

    /**
     * A ConcurrentHashMap, so it is read and written without a lock.
     */
    static final Map<String, ImageLoadTask> pendingTasks = new ConcurrentHashMap<>();

    /**
     * Each instance has its own handler, always on the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
}
