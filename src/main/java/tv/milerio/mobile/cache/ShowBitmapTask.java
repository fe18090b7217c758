/*
 * Sets a bitmap on an ImageView from the main thread; applyBitmap posts this task to the
 * main-looper handler when it is called on any other thread. run shapes the bitmap the same way
 * applyBitmap does (round, rectangle, rounded rectangle or unchanged) and calls the callback after
 * each. A shape outside these four, including null, sets nothing and skips the callback.
 */
package tv.milerio.mobile.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import tv.milerio.mobile.cache.ImageLoader.ImageCallback;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.utils.Utils.BITMAP_TYPE;

class ShowBitmapTask implements Runnable {
	final ImageLoader loader;
	final BITMAP_TYPE shape;
	final ImageView view;
	final Bitmap bitmap;
	final ImageCallback callback;

	ShowBitmapTask(ImageLoader imageLoader, BITMAP_TYPE shape, ImageView imageView, Bitmap bitmap,
			ImageCallback callback) {
		this.loader = imageLoader;
		this.shape = shape;
		this.view = imageView;
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (shape == BITMAP_TYPE.ROUND) {
			view.setImageBitmap(Utils.toRoundBitmap(bitmap));
			if (callback != null)
				callback.setImageCallBack();
		} else if (shape == BITMAP_TYPE.RECT) {
			view.setImageBitmap(Utils.toRectangleBitmap(bitmap));
			if (callback != null)
				callback.setImageCallBack();
		} else if (shape == BITMAP_TYPE.RECT_ROUND) {
			view.setImageBitmap(Utils.toRecRoundBitmap(bitmap));
			if (callback != null)
				callback.setImageCallBack();
		} else if (shape == BITMAP_TYPE.NORMAL) {
			view.setImageBitmap(bitmap);
			if (callback != null)
				callback.setImageCallBack();
		}
	}
}
