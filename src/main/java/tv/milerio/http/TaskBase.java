/*
 * Base for HTTP tasks run on a worker thread: newHttpTask picks a subclass from the request's
 * exact class, setParams copies request fields into the subclass's result, and run() calls the
 * subclass's doRun. A bound TaskGroup holds waiting tasks, and enqueue, dequeue and retry edit its
 * task list.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import tv.milerio.http.RequestWrapper.DownloadRequest;
import tv.milerio.http.RequestWrapper.GetRequest;
import tv.milerio.http.RequestWrapper.HttpRequest;
import tv.milerio.http.RequestWrapper.MultipartRequest;
import tv.milerio.http.RequestWrapper.PostRequest;
import tv.milerio.http.RequestWrapper.SimpleRequest;
import tv.milerio.http.RequestWrapper.UploadRequest;

abstract public class TaskBase implements Runnable {
	private static final String TAG = "TaskBase";
	public static final int CONNECT_TIMEOUT_MS = (int) TimeUnit.SECONDS
			.toMillis(10);
	public static final int SOCKET_TIMEOUT_MS = (int) TimeUnit.SECONDS
			.toMillis(60);
	private TaskGroup queue = null;
	private int retryCount = 0;

	/**
	 * Matches the exact class, not subclasses, so a subclass of any request type, or an unlisted
	 * type, yields null.
	 */
	public static TaskBase newHttpTask(HttpRequest request) {
		TaskBase task = null;
		if (request.getClass().equals(DownloadRequest.class)) {
			task = new TaskDownload();
		} else if (request.getClass().equals(SimpleRequest.class)) {
			task = new TaskQuery();
		} else if (request.getClass().equals(MultipartRequest.class)) {
			task = new TaskSubmitForm();
		} else if (request.getClass().equals(PostRequest.class)) {
			task = new FormSubmitStringRequest();
		} else if (request.getClass().equals(UploadRequest.class)) { 
			task = new TaskDelete();
		} else if (request.getClass().equals(GetRequest.class)) { 
			task = new TaskPut();
		}
		return task;
	}

	abstract protected void doRun();

	abstract public ResultBase getResult();

	public void bindQueue(TaskGroup queue) {
		unbindQueue();
		this.queue = queue;
	}

	public void unbindQueue() {
		if (queue != null) {
			queue = null;
		}
	}

	public void enqueue() {
		if (queue != null) {
			// New tasks go to the front of the list, while retry appends to the end.
			queue.getTasks().add(0, this);
		}
	}

	public void dequeue() {
		if (queue != null) {
			queue.getTasks().remove(this);
		}
	}

	public void setRetryCount(int count) {
		this.retryCount = count;
	}

	public int getRetryCount() {
		return retryCount;
	}

	private String urlString = null;

	public void setUrlString(String path) {
		urlString = path;
	}

	public String getUrlString() {
		return urlString;
	}

	/**
	 * Re-adds the task only while retries remain, counting down each time; a queue must be bound
	 * whenever retryCount is above zero.
	 */
	public void retry() {
		Log.v(TAG, "backToQueue Enter:");
		if (retryCount > 0) {
			queue.getTasks().add(this);
			retryCount--;
		}
		Log.v(TAG, "backToQueue Exit:");
	}

	@Override
	public void run() {
		doRun();
	}

	protected boolean isSuccessCode(int code) {
		// Any 2xx passes: 204 / 100 is 2, while 304 / 100 is 3.
		return code / 100 == 2;
	}

	protected void setParams(HttpRequest request) {
		// The request URL is kept in errorMessage and its tag in data; TaskDownload reads both
		// back to label its progress events.
		getResult().errorMessage = request.url;
		getResult().data = request.tag;
	}

	protected String readStream(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int read;
		while ((read = is.read(b)) != -1) {
			out.write(b, 0, read);
		}
		is.close();
		byte[] buf = out.toByteArray();
		out.close();
		// Decodes with the platform default charset; the stream is closed here, so a caller's
		// later close is a second close.
		return new String(buf);
	}
}
