/*
 * Sends a string body by HTTP POST and keeps the outcome in an UploadResult that getResult hands
 * back. setParams must run first, because it takes the body text, the User-Token value and a set
 * of fallback addresses from a PostRequest. doRun then posts once to the task's own URL when
 * UrlUtils.isUrl accepts it. Otherwise it tries the translated fallback addresses one by one and
 * stops at the first success. Each attempt builds and shuts down its own HttpClient and rewrites
 * the shared result.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;

public class FormSubmitStringRequest extends TaskBase {
	public static final String URL_PATTERN = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
	private static final String TAG7 = "Robin";
	private String token;
	/**
	 * Holds the request's contentType value, which uploadTo sends as the UTF-8 POST body.
	 */
	private String content;
	/**
	 * A HashSet, so a fallback address given twice is kept once, and the try order need not match
	 * the order given.
	 */
	private HashSet<String> urls = new HashSet<String>();
	private RequestWrapper.UploadResult result = new RequestWrapper.UploadResult();

	@Override
	protected void setParams(RequestWrapper.HttpRequest request) {
		super.setParams(request);
		// The cast throws ClassCastException if any other request type is passed.
		RequestWrapper.PostRequest r = (RequestWrapper.PostRequest)request;
		this.content = r.contentType;
		this.token = r.body;
		if (r.params != null)
		{
			for (String url : r.params) {
				this.urls.add(url);
			}
		}
		Logger.debug(TAG7, "FormSubmitStringRequest, mUrl = " + getUrlString());
	}

	@Override
	protected void doRun() {
		String url = getUrlString();
		if (UrlUtils.isUrl(url))
		{
			uploadTo(url);
		}
		else if (!CollectionUtils.empty(urls))
		{
			// try each address in turn until one upload succeeds
			Collection<String> ipList = UrlUtils.translateToIpForm(urls, urls);
			for (String ip : ipList)
			{
				if (uploadTo(ip))
				{
					return;
				}
			}
		}
	}

	private boolean uploadTo(String url) {
		// Reset before each attempt, so an exception during this attempt leaves Fail_Unknown
		// instead of an earlier address's outcome.
		result.result = ResultBase.Result.Fail_Unknown;
		HttpClient httpClient = null;
		int statusCode = 0;
		try
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT_MS);
			httpClient = new DefaultHttpClient(httpParams);
			httpClient.getParams().setParameter(AllClientPNames.USER_AGENT, UserManager.getInstance().getUserAgent());
			
			Logger.debug(this, "HttpMultipartPost, start to upload");
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Accept", "*/*");
			httpPost.setHeader("Cache-Control", "no-cache");
			httpPost.setHeader("Keep-alive", "115");
			httpPost.setHeader("User-Token", token == null ? "" : token);
			httpPost.setHeader("User-Agent", UserManager.getInstance().getUserAgent());
			StringEntity entity = new StringEntity(content, "UTF-8");
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();
			result.statusCode = statusCode;
			// isSuccessCode comes from TaskBase; a rejected code records Fail_Server and the body
			// is not read.
			if (!isSuccessCode(response.getStatusLine().getStatusCode())) {
				result.result = ResultBase.Result.Fail_Server;
			} else {
				InputStream content = response.getEntity().getContent();
				result.content = readStream(content);
				Log.d(TAG7, "TaskSubmitForm.doSubmit, mResult.content = " + result.content);
				content.close();
				result.result = ResultBase.Result.Success;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error(this, "post failed, %s", e.toString());
		} 
		finally
		{
			if (httpClient != null)
			{
				// Runs on success, server failure and exception alike, so every attempt releases
				// its own client's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}
		Logger.debug(this, "TaskSubmitForm, end to upload, result = %s, statusCode = %d", result.result, statusCode);
		return result.result == ResultBase.Result.Success;
	}
	
	@Override
	public ResultBase getResult() {
		return result;
	}
	
	public static boolean isUrl(String url) {
		return url == null ? false : Pattern.matches(URL_PATTERN, url);
	}
}
