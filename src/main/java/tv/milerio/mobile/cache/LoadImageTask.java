/*
 * Captures the arguments of one setImageAsync call so they can run later through execute. When
 * run, it first builds and records the request, which may replace non-positive sizes with the
 * screen size. It then decodes the file from disk or starts a download.
 */
package tv.milerio.mobile.cache;

import android.widget.ImageView;

import tv.milerio.mobile.cache.ImageLoader.ImageCallback;
import tv.milerio.mobile.utils.Utils.BITMAP_TYPE;

class LoadImageTask implements Runnable {
	final ImageLoader loader;
	final ImageView view;
	final String url;
	final String path;
	final int width;
	final int height;
	final BITMAP_TYPE shape;
	final ImageCallback callback;

	LoadImageTask(ImageLoader imageLoader, ImageView imageView, String url, String path, int width,
			int height, BITMAP_TYPE shape, ImageCallback callback) {
		this.loader = imageLoader;
		this.view = imageView;
		this.url = url;
		this.path = path;
		this.width = width;
		this.height = height;
		this.shape = shape;
		this.callback = callback;
	}

	@Override
	public void run() {
		// createRequest must run before showOrFetch because it fixes the final size and records
		// the request that setImageAsync later compares against.
		loader.showOrFetch(view, loader.createRequest(view, url, path, width, height, shape, callback));
	}
}
