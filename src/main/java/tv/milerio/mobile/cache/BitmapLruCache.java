/*
 * LruCache whose budget is counted in bytes: each entry is measured by its bitmap's getByteCount,
 * so the maximum size passed in is a byte total.
 */
package tv.milerio.mobile.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {
	final ImageLoader loader;

	BitmapLruCache(ImageLoader imageLoader, int memoryClass) {
		super(memoryClass);
		loader = imageLoader;
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String) key, (Bitmap) value);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
