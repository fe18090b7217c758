/*
 * Value object describing one image load: source URL, local file path, target size, display shape
 * and completion callback. ImageLoader stores it by path, attaches it to downloads and reads its
 * fields back when decoding and displaying. equals and hashCode both cover all six fields, so two
 * keys are equal only when every field matches.
 */
package tv.milerio.mobile.cache;

import tv.milerio.mobile.cache.ImageLoader.ImageCallback;
import tv.milerio.mobile.utils.Utils.BITMAP_TYPE;

public class ImageRequestKey {
	String url;
	String path;
	int width;
	int height;
	BITMAP_TYPE shape;
	ImageCallback callback;

	public ImageRequestKey(String url, String path, int width, int height, BITMAP_TYPE shape,
			ImageCallback callback) {
		this.url = url;
		this.path = path;
		this.width = width;
		this.height = height;
		this.shape = shape;
		this.callback = callback;
	}

	/**
	 * Leaves callback null; equals and hashCode treat null as a value of its own, and ImageLoader
	 * treats it as having no callback to call.
	 */
	public ImageRequestKey(String url, String path, int width, int height, BITMAP_TYPE shape) {
		this.url = url;
		this.path = path;
		this.width = width;
		this.height = height;
		this.shape = shape;
	}

	@Override
	public String toString() {
		return "BitmapCacheKeyInfo [url=" + url + ", path=" + path + ", width=" + width +
				", height=" + height + ", shape=" + shape + ", callback=" + callback + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// A 31-multiplier fold in int arithmetic that wraps on overflow; with all references null
		// and width = height = 0, result goes 1, 31, 961, 29791, 923521, 28629151, 887503681.
		int result = 1;
		result = prime * result + ((callback == null) ? 0 : callback.hashCode());
		result = prime * result + height;
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((shape == null) ? 0 : shape.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		result = prime * result + width;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageRequestKey other = (ImageRequestKey) obj;
		// callback is compared with its own equals, which for a class without an override means it
		// must be the same object.
		if (callback == null) {
			if (other.callback != null)
				return false;
		} else if (!callback.equals(other.callback))
			return false;
		if (height != other.height)
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (shape != other.shape)
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		if (width != other.width)
			return false;
		return true;
	}
}
