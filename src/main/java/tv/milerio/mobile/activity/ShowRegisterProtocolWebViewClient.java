/*
 * Keeps link navigation inside the protocol page's WebView.
 */
package tv.milerio.mobile.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShowRegisterProtocolWebViewClient extends WebViewClient {
	final ShowRegisterProtocolActivity activity;

	ShowRegisterProtocolWebViewClient(ShowRegisterProtocolActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true makes the same WebView open the link instead of
		// another app.
		view.loadUrl(url);
		return true;
	}
}
