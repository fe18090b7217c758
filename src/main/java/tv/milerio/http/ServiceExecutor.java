/*
 * Thread pool that passes each finished task on to a DispatcherHandler: after a job runs, the
 * TaskBase its future returns is sent to the handler as a Message's obj. With no handler set,
 * finished tasks are dropped.
 */
package tv.milerio.http;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.milerio.http.RequestDispatcher.DispatcherHandler;

public class ServiceExecutor extends ThreadPoolExecutor {
	private static final String TAG = "ServiceExecutor";
	private DispatcherHandler serviceHandler = null;

	public ServiceExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public DispatcherHandler getServiceHandler() {
		return serviceHandler;
	}

	public void setServiceHandler(DispatcherHandler serviceHandler) {
		this.serviceHandler = serviceHandler;
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {

		Log.v(TAG, "afterExecute Enter:");
		super.afterExecute(r, t);
		try {
			// Assumes jobs were submitted as futures yielding a TaskBase; get() returns at once
			// because the job is done, and cast or execution failures are only printed.
			TaskBase task = (TaskBase) ((FutureTask) r).get();
			if (serviceHandler != null) {
				Message msg = serviceHandler.obtainMessage();
				msg.obj = task;
				serviceHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v(TAG, "afterExecute Exit:");
	}
}
