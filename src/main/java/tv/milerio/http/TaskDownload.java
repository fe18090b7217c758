/*
 * Downloads a URL to a file, optionally resuming a partial temp file with an HTTP Range header.
 * doRun joins each prefix from the request's headers list to the task URL and tries it, then tries
 * the bare URL if none succeeded; each attempt overwrites result. Bytes go through Transfers,
 * which posts progress via EventHub and renames the temp file to the final path when it is
 * complete.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.RequestWrapper.DownloadRequest;
import tv.milerio.http.RequestWrapper.HttpRequest;
import tv.milerio.http.RequestWrapper.SimpleResult;
import tv.milerio.http.ResultBase.Result;
import tv.milerio.logger.Logger;

public class TaskDownload extends TaskBase {
	private final static String TAG3 = "TaskDownload";
	/**
	 * Both transfers call the same saveStream, so the gzip path writes bytes exactly as received.
	 */
	private Transfers.GzipTransfer gzipTransfer = new Transfers.GzipTransfer();
	private Transfers.PlainTransfer plainTransfer = new Transfers.PlainTransfer();
	private String filePath = null;
	private boolean resume;
	private SimpleResult result = new SimpleResult();
	private List<String> urls;

	public void setFilePathString(String path) {
		filePath = path;
	}

	public String getFilePathString() {
		return filePath;
	}

	@Override
	public void setParams(HttpRequest request) {
		super.setParams(request);
		DownloadRequest specificRequest = (DownloadRequest) request;
		setFilePathString(specificRequest.tempFile);
		resume = specificRequest.resume;
		// content holds the target file path from the start, so subscribers see where the file
		// goes whatever the outcome.
		result.content = specificRequest.tempFile;
		urls = specificRequest.headers;
	}

	@Override
	public ResultBase getResult() {
		return result;
	}

	@Override
	public void doRun() {
		if (!CollectionUtils.empty(urls)) {
			for (String header : urls) {
				doDownload(header + getUrlString());
				if (result.result == Result.Success)
					break;
			}
		}
		// Runs when no prefixed attempt succeeded, including when urls is empty.
		if (result.result != Result.Success) {
			doDownload(getUrlString());
		}
	}

	public void doDownload(String mUrl) {

		HttpClient httpclient = null;

		try {

			result.result = Result.Fail_Unknown;
			Log.d("Simon", "TaskDownload.doDownload, mFilePathString = "
					+ filePath + ", mContinue = " + resume);

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
			httpclient = new DefaultHttpClient(params);
			httpclient.getParams().setParameter("http.useragent",
					UserManager.getInstance().getUserAgent());

			HttpGet httpget = new HttpGet(mUrl);
			HttpResponse response = null;
			HttpProgress progress = new HttpProgress();
			progress.tag = result.data;
			progress.url = result.errorMessage;
			if (resume) {
				// The resume offset is the temp file's current length: 1000 bytes on disk sends
				// "bytes=1000-", while a missing or empty file sends no Range.
				File last = new File(HttpService.getDownloadTempPath(filePath));
				if (last.exists()) {
					progress.downloadedBytes = last.length();
				}
				if (progress.downloadedBytes > 0) {
					httpget.setHeader("RANGE", String.format("bytes=%d-",
							progress.downloadedBytes));
				}

			}
			response = httpclient.execute(httpget);
			int code = response.getStatusLine().getStatusCode();
			result.statusCode = code;
			if (!isSuccessCode(code)) {
				Log.e("Simon", "TaskDownload.doDownload fail, statusCode = " + code);
				result.result = Result.Fail_Server;
			} else {
				HttpEntity r_entity = response.getEntity();
				Header contentEncoding = r_entity.getContentEncoding();
				progress.totalBytes = r_entity.getContentLength();
				// A 200 means the server ignored Range, so the count resets to 0 and saveStream
				// overwrites the temp file. With 206 the length covers only the rest: 1000 saved
				// plus 4000 sent gives totalBytes 5000, posted once before any bytes flow.
				if (code != 206) {
					progress.downloadedBytes = 0;
				} else {
					progress.totalBytes += progress.downloadedBytes;
					EventHub.notifyProgress(progress);
				}
				// An unknown length (-1) is refused, since saveStream keeps the file only when its
				// size equals totalBytes.
				if (r_entity.getContentLength() < 0)
					result.result = Result.Fail_InvalidContent;
				else {
					if (contentEncoding != null
							&& contentEncoding.getValue().equals("gzip")) {
						result.result = gzipTransfer.transfer(
								r_entity.getContent(), filePath, progress);
					} else
						result.result = plainTransfer.transfer(
								r_entity.getContent(), filePath, progress);
				}
			}
		} catch (Exception e) {
			// Any failure, including an IOException during the transfer, replaces the result and
			// keeps the exception for subscribers.
			result.result = Result.Fail_Exception;
			result.exception = e;
			Logger.error(TAG3, "download fail, url = %s, %s", result.errorMessage, e);
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
