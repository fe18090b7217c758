/*
 * Loads bitmaps into ImageViews from a memory cache, a file on disk or a download, and shapes them
 * before display. setImageAsync uses a cached bitmap only when the last recorded request for that
 * path had the same size and shape. Otherwise it runs a LoadImageTask through execute, which
 * records the request and then either decodes the existing file or records the view and starts a
 * download. Download results arrive through onEvent, which start() enables by registering with
 * EventBus2, and handleResponse decodes, caches and shows them. applyBitmap sets the image
 * directly on the main thread and posts a ShowBitmapTask from any other thread.
 */
package tv.milerio.mobile.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.WeakHashMap;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.utils.FileUtils;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.http.RequestWrapper;
import tv.milerio.http.ResultBase;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.bizmodel.BaseBizModel;
import tv.milerio.mobile.utils.BitmapDecoder;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.utils.Utils.BITMAP_TYPE;

public class ImageLoader extends BaseBizModel {
	/**
	 * Bound to the main looper, so every ShowBitmapTask runs on the UI thread.
	 */
	private Handler mainHandler;
	private LruCache<String, Bitmap> memoryCache;
	private BitmapDecoder bitmapDecoder;
	/**
	 * Holds one view per file path: a later request for the same path replaces the earlier view,
	 * so only the newest view receives the downloaded bitmap.
	 */
	private WeakHashMap<String, ImageView> viewsByPath;
	/**
	 * Holds the latest request per path; setImageAsync compares its size and shape with the
	 * incoming call to decide whether the cached bitmap fits.
	 */
	private WeakHashMap<String, ImageRequestKey> requestsByPath;

	public ImageLoader() {
		mainHandler = new Handler(Looper.getMainLooper());
		bitmapDecoder = new BitmapDecoder();

		viewsByPath = new WeakHashMap<String, ImageView>();
		requestsByPath = new WeakHashMap<String, ImageRequestKey>();

		// Budget is maxMemory / 64 when maxMemory exceeds 32 MB, otherwise / 8; e.g. 64 MB gives 1
		// MB.
		// Capped at Integer.MAX_VALUE: a heap over 2 GB overflowed the int and gave a negative size.
		int memoryClass = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		if (memoryClass / 1024 / 1024 > 32) {
			memoryClass = memoryClass / 8;
		}
		memoryClass = memoryClass / 8;
		// The budget is in bytes because BitmapLruCache sizes entries with getByteCount; a 1 MB
		// budget holds exactly four 256x256 ARGB_8888 bitmaps of 262144 bytes each.
		memoryCache = new BitmapLruCache(this, memoryClass);
	}

	@Override
	public void start() {
		// Without this registration onEvent never receives download results; stop() removes it
		// again.
		EventBus2.register(this);
	}

	@Override
	public void stop() {
		EventBus2.unregister(this);
	}

	ImageRequestKey createRequest(ImageView imageView, String url, String path, int width,
			int height, BITMAP_TYPE shape, ImageCallback callback) {
		// Non-positive sizes are replaced with the screen size, so a request from a view reporting
		// 0x0 is stored with, say, 1080x1920, and a later call passing 0x0 will not match it.
		if (width <= 0 || height <= 0) {
			DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}

		ImageRequestKey request = new ImageRequestKey(url, path, width, height, shape, callback);
		synchronized (requestsByPath) {
			requestsByPath.put(path, request);
		}
		return request;
	}

	/**
	 * Width, height and shape must all equal those of the stored request, and a null request never
	 * matches.
	 */
	private boolean matchesRequest(ImageRequestKey request, int width, int height, BITMAP_TYPE shape) {
		if (request == null)
			return false;
		if (request.width != width || request.height != height || request.shape != shape)
			return false;
		return true;
	}

	public void setImageAsync(ImageView imageView, String url, String path, int width, int height,
			BITMAP_TYPE shape, ImageCallback callback) {
		if (imageView == null) {
			Logger.error(this, "Dana setImageAsync imageView is null");
			return;
		}
		if (StringUtils.isNullOrEmpty(url)) {
			Logger.error(this, "Dana setImageAsync url is null or empty");
			return;
		}
		if (StringUtils.isNullOrEmpty(path)) {
			Logger.error(this, "Dana setImageAsync path is null or empty");
			return;
		}
		// Both lookups are keyed by file path; a hit needs a cached bitmap and a stored request
		// with matching size and shape.
		Bitmap bitmap = memoryCache.get(path);
		ImageRequestKey request;
		synchronized (requestsByPath) {
			request = requestsByPath.get(path);
		}
		if (bitmap != null && matchesRequest(request, width, height, shape)) {
			applyBitmap(imageView, bitmap, shape, callback);
		} else {
			execute(new LoadImageTask(this, imageView, url, path, width, height, shape, callback));
		}
	}

	void showOrFetch(ImageView imageView, ImageRequestKey request) {
		// A file already on disk is decoded at the requested size instead of being downloaded
		// again.
		if (FileUtils.isFileExisted(request.path)) {
			Bitmap bitmap = bitmapDecoder.decodeBitmap(request.path, request.width, request.height);
			// A failed decode ends the request silently: no image is set and the callback is not
			// called.
			if (bitmap == null)
				return;

			// Stores the latest decode for a path so the cache matches the last request.
			synchronized (memoryCache) {
				memoryCache.put(request.path, bitmap);
			}
			applyBitmap(imageView, bitmap, request.shape, request.callback);
		} else {
			synchronized (viewsByPath) {
				// The view is recorded by path so that handleResponse can find it when the
				// download result arrives.
				viewsByPath.put(request.path, imageView);
			}
			startRequest(request);
		}
	}

	private void applyBitmap(ImageView imageView, Bitmap bitmap, BITMAP_TYPE shape, ImageCallback callback) {
		if (imageView == null) {
			return;
		}

		// The ImageView is updated only on the main thread; callers on other threads go through
		// mainHandler.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			// Every shape calls the callback once the bitmap is set.
			if (shape == BITMAP_TYPE.ROUND) {
				imageView.setImageBitmap(Utils.toRoundBitmap(bitmap));
				if (callback != null)
					callback.setImageCallBack();
			} else if (shape == BITMAP_TYPE.RECT) {
				imageView.setImageBitmap(Utils.toRectangleBitmap(bitmap));
				if (callback != null)
					callback.setImageCallBack();
			} else if (shape == BITMAP_TYPE.RECT_ROUND) {
				imageView.setImageBitmap(Utils.toRecRoundBitmap(bitmap));
				if (callback != null)
					callback.setImageCallBack();
			} else if (shape == BITMAP_TYPE.NORMAL) {
				imageView.setImageBitmap(bitmap);
				if (callback != null)
					callback.setImageCallBack();
			}
		} else {
			mainHandler.post(new ShowBitmapTask(this, shape, imageView, bitmap, callback));
		}
	}

	private void startRequest(ImageRequestKey request) {
		RequestWrapper.DownloadRequest downloadRequest =
				new RequestWrapper.DownloadRequest(request.url, request.path, RequestWrapper.RequestPriority.Default,
						3);
		// The request is attached as the download's tag; handleResponse expects an ImageRequestKey
		// in the result's data and ignores anything else.
		downloadRequest.tag = request;
		downloadRequest.perform();
	}

	/**
	 * Receives every SimpleResult posted on EventBus2; results without data are dropped here, and
	 * the rest are passed to execute rather than handled inside this call.
	 */
	public void onEvent(RequestWrapper.SimpleResult response) {
		if (response == null || response.data == null)
			return;
		execute(new ImageResponseTask(this, response));
	}

	void handleResponse(RequestWrapper.SimpleResult response) {
		if (response.data == null || !(response.data instanceof ImageRequestKey))
			return;

		ImageRequestKey request = (ImageRequestKey) response.data;
		ImageView imageView;
		synchronized (viewsByPath) {
			imageView = viewsByPath.get(request.path);
		}
		// With no view recorded for the path, the result is dropped.
		if (imageView == null)
			return;

		// Only a Success result is decoded; any other result leaves the view showing whatever it
		// had before.
		if (response.result == ResultBase.Result.Success) {
			Bitmap bitmap = bitmapDecoder.decodeBitmap(request.path, request.width, request.height);
			if (bitmap == null)
				return;

			synchronized (memoryCache) {
				memoryCache.put(request.path, bitmap);
			}
			applyBitmap(imageView, bitmap, request.shape, request.callback);
		}
	}

	/**
	 * Called once the bitmap has been set on the view, always on the main thread.
	 */
	public interface ImageCallback {
		void setImageCallBack();
	}
}
