/*
 * Wraps a task so that any Throwable it throws is logged and swallowed instead of reaching the
 * executor or looper thread.
 */
package tv.milerio.framework;

import tv.milerio.logger.Logger;

final class SafeRunnable implements Runnable{
	final Runnable task;
	SafeRunnable(Runnable t){
		this.task = t;
	}
	public void run() {
		try {
			task.run();
		} catch (Throwable e) {
			Logger.error("FrameworkService", "error in wrapTask e: %s", e);
		}
	}
}
