/*
 * Uploads a multipart form by HTTP POST and keeps the outcome in a PostResult that getResult hands
 * back. setParams must run first: it builds the multipart entity from the request's form entries
 * and takes the User-Token value and the fallback addresses. doRun posts to the task's own URL
 * when UrlUtils.isUrl accepts it, or else tries the translated fallback addresses in turn until
 * one succeeds. The same entity is built once and set on every attempt's HttpPost.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;

public class TaskSubmitForm extends TaskBase {
	public static final String URL_PATTERN = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
	private static final String TAG6 = "Robin";
	private String token;
	private MultipartEntity entity;
	/**
	 * A HashSet, so repeated fallback addresses are tried once each, in no set order.
	 */
	private HashSet<String> urls = new HashSet<String>();
	private RequestWrapper.PostResult result = new RequestWrapper.PostResult();

	@Override
	protected void setParams(RequestWrapper.HttpRequest request) {
		super.setParams(request);
		RequestWrapper.MultipartRequest r = (RequestWrapper.MultipartRequest)request;
		// The loop over the entries means a null list throws NullPointerException here, before any
		// upload.
		this.entity = buildEntity(r.entries);
		this.token = r.body;
		if (r.params != null)
		{
			for (String url : r.params) {
				this.urls.add(url);
			}
		}
		Logger.debug(TAG6, "TaskSubmitForm, mUrl = " + getUrlString());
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
		// Reset per attempt. An exception leaves Fail_Unknown, and only a response accepted by
		// isSuccessCode whose body is read ends as Success.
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
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			statusCode = statusLine.getStatusCode();
			result.statusCode = statusCode;
			// A rejected status records Fail_Server without reading the body, and doRun then moves
			// on to the next address.
			if (!isSuccessCode(response.getStatusLine().getStatusCode())) {
				result.result = ResultBase.Result.Fail_Server;
			} else {
				InputStream content = response.getEntity().getContent();
				result.content = readStream(content);
				Log.d(TAG6, "TaskSubmitForm.doSubmit, mResult.content = " + result.content);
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
				// Closes this attempt's connections whether the post succeeded, was rejected or
				// threw.
				httpClient.getConnectionManager().shutdown();
			}
		}
		Logger.debug(this, "TaskSubmitForm, end to upload, result = %s, statusCode = %d", result.result, statusCode);
		return result.result == ResultBase.Result.Success;
	}
	
	/**
	 * Maps each entry type to a MultipartEntity call. File, ZipData and ZipFile pass the name and
	 * value, and FileBlock also passes index, size and position. Every other type, caught by the
	 * default listed first, becomes a plain string part. Parts are added in list order.
	 */
	private MultipartEntity buildEntity(List<RequestWrapper.FormEntry> entries)
	{
		MultipartEntity entity = new MultipartEntity(Charset.forName("UTF-8"));
		for (RequestWrapper.FormEntry entry : entries)
		{
			switch (entry.type)
			{
			default:
				entity.addStringPart(entry.name, entry.value);
				break;
			case File:
				entity.addFileParts(entry.name, entry.value);
				break;
			case ZipData:
				entity.addZipData(entry.name, entry.value);
				break;
			case ZipFile:
				entity.addZipFile(entry.name, entry.value);
				break;
			case FileBlock:
				entity.addFileBlock(entry.name, entry.value, entry.index, entry.size, entry.position);
				break;
			}
		}
		return entity;
	}
	
	@Override
	public ResultBase getResult() {
		return result;
	}
	
	public static boolean isUrl(String url) {
		return url == null ? false : Pattern.matches(URL_PATTERN, url);
	}
}
