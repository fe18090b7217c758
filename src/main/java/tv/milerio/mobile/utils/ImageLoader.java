package tv.milerio.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches and decodes images synchronously (callers run it off the main thread), remembering the
 * decoded bitmaps by URL in the map it is given.
 */
public class ImageLoader {

    private final Map<String, Bitmap> cache;

    public ImageLoader(Map<String, Bitmap> cache) {
        this.cache = cache;
    }

    /**
     * The bitmap at url, or null when it cannot be fetched or decoded. With cacheEnabled a bitmap
     * already fetched for url is returned as is, and a new one is remembered.
     */
    public Bitmap getBitmapFromUrl(String url, boolean cacheEnabled) {
        if (cacheEnabled) {
            // Only the map accesses are locked; the fetch runs outside the lock. Two concurrent
            // loads of the same URL therefore both fetch, and the later put wins.
            synchronized (cache) {
                Bitmap cached = cache.get(url);
                if (cached != null) {
                    return cached;
                }
            }
        }
        // A null stream means the fetch failed, and the result is null with nothing cached.
        InputStream in = Utils.getInputStream(url);
        if (in == null) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // the bitmap is already decoded
            }
        }
        // A failed decode is not cached, so the next call fetches again.
        if (cacheEnabled && bitmap != null) {
            synchronized (cache) {
                cache.put(url, bitmap);
            }
        }
        return bitmap;
    }
}
