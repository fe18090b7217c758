package tv.milerio.mobile.utils;

import android.graphics.Bitmap;

//a task to download bitmap from url and then notify main thread to handler the bitmap. 
//this is a runnable to run in background thread. after finish image download. it will generate a ImageDeliveryTask and post to main thread to notify.
class ImageLoadTask implements Runnable
{
	final String url;
	final ImageCache loader;
	final ImageCache.ImageLoadListener listener;
	final boolean cacheEnabled;

	ImageLoadTask(ImageCache imageLoader, String url, boolean cacheEnabled,
			ImageCache.ImageLoadListener listener)
	{
		this.loader = imageLoader;
		this.url = url;
		this.cacheEnabled = cacheEnabled;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// The bitmap is not delivered here but posted through loader.handler, so the listener runs
		// on that handler's thread rather than this background thread.
		Bitmap bitmap = ImageCache.downloader.getBitmapFromUrl(url,
				cacheEnabled);
		
		loader.handler.post(new ImageDeliveryTask(this, bitmap));
		
	}
	
	
}
