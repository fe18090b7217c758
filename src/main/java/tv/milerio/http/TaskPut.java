/*
 * Sends an HTTP PUT with a UTF-8 string body and a User-Token header, and reads a 2xx response
 * into a DownloadResult, using the user agent from UserManager. doRun tries the task URL when
 * UrlUtils accepts it, and otherwise tries each address UrlUtils derives from the host list,
 * stopping at the first success. setParams must run first to fill body, token and hosts.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.http.RequestWrapper.DownloadResult;
import tv.milerio.http.RequestWrapper.GetRequest;
import tv.milerio.http.RequestWrapper.HttpRequest;
import tv.milerio.http.ResultBase.Result;
import tv.milerio.logger.Logger;

public class TaskPut extends TaskBase {
	private final static String TAG2 = "Simon";
	public static final String URL_PATTERN = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
	private String body;
	private String userToken;
	private HashSet<String> hosts = new HashSet<String>();
	private DownloadResult result = new DownloadResult();

	@Override
	protected void setParams(HttpRequest request) {
		super.setParams(request);
		GetRequest specificRequest = (GetRequest) request;
		body = specificRequest.contentType;
		userToken = specificRequest.body;
		if (specificRequest.params != null) {
			for (String u : specificRequest.params) {
				hosts.add(u);
			}
		}
		Logger.debug(TAG2, "TaskPut, mUrl = " + getUrlString());
	}

	@Override
	protected void doRun() {
		String url = getUrlString();
		if (UrlUtils.isUrl(url)) {
			sendPut(url);
		} else {
			// With an invalid URL and no hosts, nothing is sent and result keeps its initial
			// state.
			if (!CollectionUtils.empty(hosts)) {
				Collection<String> ipForms = UrlUtils.translateToIpForm(hosts, this.hosts);
				for (String ipForm : ipForms) {
					if (sendPut(ipForm)) {
						break;
					}
				}
			}
		}
	}

	private boolean sendPut(String mUrl) {
		HttpClient httpclient = null;
		int statusCode = 0;
		try {
			// Reset per attempt, so result reflects only the last address tried; an exception
			// leaves Fail_Unknown in place.
			result.result = Result.Fail_Unknown;

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
			httpclient = new DefaultHttpClient(params);
			httpclient.getParams().setParameter("http.useragent",
					UserManager.getInstance().getUserAgent());
			Logger.debug(this, "HttpMultipartPost, start to upload");
			HttpPut httpost = new HttpPut(mUrl);
			httpost.setHeader("Accept", "*/*");
			httpost.setHeader("Cache-Control", "no-cache");
			httpost.setHeader("Keep-alive", "115");
			// A null token is sent as an empty header value rather than left out.
			httpost.setHeader("User-Token", userToken == null ? "" : userToken);
			httpost.setHeader("User-Agent", UserManager.getInstance()
					.getUserAgent());
			httpost.setEntity(new StringEntity(body, "UTF-8"));
			HttpResponse response = httpclient.execute(httpost);
			statusCode = response.getStatusLine().getStatusCode();
			result.statusCode = statusCode;
			// A non-2xx reply records its status code but reads no body.
			if (!isSuccessCode(response.getStatusLine().getStatusCode())) {
				result.result = Result.Fail_Server;
			} else {
				HttpEntity r_entity = response.getEntity();
				InputStream content = r_entity.getContent();
				result.content = readStream(content);
				Log.d(TAG2, "TaskPut.doSubmit, mResult.content = "
						+ result.content);
				content.close();
				result.result = Result.Success;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(this, "post failed, %s", e.toString());
		} finally {
			// Each attempt makes its own client and shuts down its connection manager here,
			// freeing the connection.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}

		Logger.debug(this, "TaskPut, end to upload, result = %s, statusCode = %d",
				result.result, statusCode);
		return result.result == Result.Success;
	}

	@Override
	public ResultBase getResult() {
		return result;
	}

	public static boolean isUrl(String url) {
		if (url == null) {
			return false;
		} else {
			return Pattern.matches(URL_PATTERN + "$", url);
		}
	}
}
