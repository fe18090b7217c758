/*
 * Runs an HTTP GET on the task's URL and stores the status, body text or exception in a
 * RequestResult returned by getResult. setParams must run first to take the User-Token value from
 * a SimpleRequest body. doRun uses a fresh HttpClient with ten-second connect and socket timeouts
 * and treats any 2xx status as success. It unzips the body when the response declares gzip
 * encoding.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;

public class TaskQuery extends TaskBase {
	private static final String TAG5 = "TaskQuery";
	private RequestWrapper.RequestResult result = new RequestWrapper.RequestResult();
	private String token;
	/**
	 * Ten seconds becomes 10000 milliseconds; the int cast is needed because toMillis returns a
	 * long.
	 */
	private int connectTimeout = (int) TimeUnit.SECONDS.toMillis(10);
	private int socketTimeout = (int) TimeUnit.SECONDS.toMillis(10);
	
	@Override
	protected void setParams(RequestWrapper.HttpRequest request)
	{
		super.setParams(request);
		// The cast throws ClassCastException for any other request type.
		RequestWrapper.SimpleRequest r = (RequestWrapper.SimpleRequest)request;
		this.token = r.body;
	}
	
	@Override
	protected void doRun()
	{
		Logger.debug(TAG5, "TaskQuery.begin, url = %s timeout_connection:%d timeout_socket:%d", getUrlString(), connectTimeout, connectTimeout);
		
		int statusCode = 0;
		HttpClient httpClient = null;
		try
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.getParams().setParameter(AllClientPNames.USER_AGENT, UserManager.getInstance().getUserAgent());

			HttpGet httpget = new HttpGet(getUrlString());
			httpget.setHeader("User-Token", token);
			HttpResponse response = httpClient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();
			result.statusCode = statusCode;
			// Integer division keeps the first digit. 204 gives 2 and counts as success, while 304
			// gives 3 and records Fail_Server.
			if (statusCode / 100 != 2)
			{
				result.result = ResultBase.Result.Fail_Server;
			}
			else
			{
				HttpEntity entity = response.getEntity();
				Header contentEncoding = entity.getContentEncoding();
				// The comparison is exact and case-sensitive, so a missing header or any other
				// value is read as plain text.
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip"))
				{
					result.content = readGzipContent(entity.getContent());
				}
				else
				{
					result.content = readStream(entity.getContent());
				}
				result.result = ResultBase.Result.Success;
			}
		}
		catch (Exception e)
		{
			// Any exception, including a timeout or a failed gzip read, is kept in the result for
			// the caller to inspect.
			result.result = ResultBase.Result.Fail_Exception;
			result.exception = e;
			Logger.error(TAG5, "TaskQuery fail, url = %s, e = %s", getUrlString(), e);
		}
		finally
		{
			if (httpClient != null)
			{
				// Runs on every path, so each query's connections are released.
				httpClient.getConnectionManager().shutdown();
			}
		}
		Logger.debug(TAG5, "Query complete, statusCode = %d, result = %s", statusCode, result.result);
	}
	private String readGzipContent(InputStream content)
			throws Exception
	{
		Log.d(TAG5, "Query result is GZip mode");
		GZIPInputStream gzInput = new GZIPInputStream(content);
		return readStream(gzInput);
	}
	
	@Override
	public ResultBase getResult() {
		return result;
	}
}
