package tv.milerio.mobile.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Keeps link navigation inside the web view and sends the given headers (the mailbox's basic
 * auth) with every page it loads.
 */
class AuthWebViewClient extends WebViewClient {
	final Activity activity;
	final Map<String, String> headers;

	AuthWebViewClient(Activity activity, Map<String, String> headers) {
		super();
		this.activity = activity;
		this.headers = headers;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url, headers);
		return true;
	}
}
