/*
 * Copies each page title the WebView reports into the banner activity's title text, after the base
 * WebChromeClient has handled the callback, so the header follows whatever page is loaded.
 */
package tv.milerio.mobile.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BannerWebChromeClient extends WebChromeClient {
    final BannerWebViewActivity activity;

    BannerWebChromeClient(BannerWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Set WebPage Title
        activity.titleText.setText(title);
    }
}
