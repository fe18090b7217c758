package tv.milerio.mobile.activity;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

/**
 * Keeps link navigation inside the web view and sends the given headers (the mailbox's basic
 * auth) with every page it loads on the same host as the current page.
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
		// The headers go only to the same host as the current page, compared case-insensitively.
		// Other hosts, or loads with no current page, get none.
		String current = view.getUrl();
		String host = Uri.parse(url).getHost();
		if (current != null && host != null && host.equalsIgnoreCase(Uri.parse(current).getHost())) {
			view.loadUrl(url, headers);
		} else {
			view.loadUrl(url);
		}
		// Returning true keeps navigation in this web view, since loadUrl already started it.
		return true;
	}
}
