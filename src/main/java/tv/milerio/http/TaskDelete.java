/*
 * Sends an HTTP DELETE carrying a UTF-8 string body and a User-Token header, then reads a 2xx
 * response body into a GetResult. doRun tries the task URL directly when UrlUtils accepts it, and
 * otherwise tries each address UrlUtils derives from the request's host list until one succeeds.
 * setParams must run before doRun so that body, token and hosts are filled.
 */
package tv.milerio.http;

import android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import tv.milerio.framework.utils.CollectionUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.http.RequestWrapper.GetResult;
import tv.milerio.http.RequestWrapper.HttpRequest;
import tv.milerio.http.RequestWrapper.UploadRequest;
import tv.milerio.http.ResultBase.Result;
import tv.milerio.logger.Logger;

public class TaskDelete extends TaskBase {
	private final static String TAG2 = "Simon";
	/**
	 * Fixed per device: "Android" joined directly to the OS release string, sent both as the
	 * client parameter and as a header.
	 */
	private static final String USER_AGENT = "Android"
			+ android.os.Build.VERSION.RELEASE;

	public static final String URL_PATTERN = "\\(?(http://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";
	private String body;
	private String userToken;
	private HashSet<String> hosts = new HashSet<String>();
	private GetResult result = new GetResult();

	@Override
	protected void setParams(HttpRequest request) {
		super.setParams(request);
		UploadRequest specificRequest = (UploadRequest) request;
		body = specificRequest.contentType;
		userToken = specificRequest.body;
		if (specificRequest.params != null) {
			for (String u : specificRequest.params) {
				hosts.add(u);
			}
		}
		Logger.debug(TAG2, "TaskDelete, mUrl = " + getUrlString());
	}

	@Override
	protected void doRun() {
		String url = getUrlString();
		if (UrlUtils.isUrl(url)) {
			sendDelete(url);
		} else {
			// With an invalid URL and no hosts, nothing is sent and result keeps its initial
			// state.
			if (!CollectionUtils.empty(hosts)) {
				Collection<String> ipForms = UrlUtils.translateToIpForm(hosts, this.hosts);
				for (String ipForm : ipForms) {
					if (sendDelete(ipForm)) {
						break;
					}
				}
			}
		}
	}

	private boolean sendDelete(String mUrl) {
		HttpClient httpclient = null;
		int statusCode = 0;
		try {
			// Reset on each attempt, so result describes only the last address tried; an exception
			// leaves it at Fail_Unknown.
			result.result = Result.Fail_Unknown;

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
			httpclient = new DefaultHttpClient(params);
			httpclient.getParams().setParameter("http.useragent", USER_AGENT);
			Logger.debug(this, "HttpMultipartPost, start to upload");
			HttpDelete httpost = new HttpDelete(mUrl);
			httpost.setHeader("Accept", "*/*");
			httpost.setHeader("Cache-Control", "no-cache");
			httpost.setHeader("Keep-alive", "115");
			httpost.setHeader("User-Token", userToken == null ? "" : userToken);
			httpost.setHeader("User-Agent", USER_AGENT);
			httpost.setEntity(new StringEntity(body, "UTF-8"));
			HttpResponse response = httpclient.execute(httpost);
			statusCode = response.getStatusLine().getStatusCode();
			result.statusCode = statusCode;
			if (!isSuccessCode(response.getStatusLine().getStatusCode())) {
				result.result = Result.Fail_Server;
			} else {
				HttpEntity r_entity = response.getEntity();
				InputStream content = r_entity.getContent();
				result.content = readStream(content);
				Log.d(TAG2, "TaskDelete.doSubmit, mResult.content = " + result.content);
				content.close();
				result.result = Result.Success;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(this, "post failed, %s", e.toString());
		} finally {
			// Each attempt builds its own client and shuts down its connection manager here, so no
			// connection outlives the call.
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}

		Logger.debug(this, "TaskDelete, end to upload, result = %s, statusCode = %d",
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

    /** DELETE request that can carry a body. */
    static class HttpDelete extends HttpEntityEnclosingRequestBase {

        public final static String METHOD = "DELETE";

        @Override
        public String getMethod() { return METHOD; }

        public HttpDelete(String uri) {
        	super();
            // URI.create throws IllegalArgumentException on a malformed string; sendDelete's catch
            // turns that into Fail_Unknown.
            setURI(URI.create(uri));
        }

        public HttpDelete(URI uri) {
            super();
            setURI(uri);
        }

        public HttpDelete() {
            super();
        }
    }
}
