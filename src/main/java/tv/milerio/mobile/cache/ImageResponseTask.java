/*
 * Runnable that hands one download result to ImageLoader.handleResponse; onEvent submits it
 * through execute instead of handling the result inline.
 */
package tv.milerio.mobile.cache;

import tv.milerio.http.RequestWrapper;

class ImageResponseTask implements Runnable {
	final ImageLoader loader;
	final RequestWrapper.SimpleResult response;

	ImageResponseTask(ImageLoader imageLoader, RequestWrapper.SimpleResult response) {
		this.loader = imageLoader;
		this.response = response;
	}

	@Override
	public void run() {
		loader.handleResponse(response);
	}
}
