package tv.milerio.mobile.utils;

import android.graphics.Bitmap;

//the task is a task to run in main thread and notify the image loaded.
class ImageDeliveryTask implements Runnable
{
	final ImageLoadTask task;
	final Bitmap bitmap;

	ImageDeliveryTask(ImageLoadTask task, Bitmap bitmap)
	{
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run()
	{
		if (task.listener != null) {
			task.listener.onImageLoaded(bitmap, task.url);
		}
		
		// The url leaves pendingTasks only after the listener has returned, and it is removed even
		// when no listener was given.
		ImageCache.pendingTasks.remove(task.url);
		
	}
	
}
