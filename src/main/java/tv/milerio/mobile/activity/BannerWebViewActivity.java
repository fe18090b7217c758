/*
 * Displays a banner web page whose URL arrives in the BANNER_URL_KEY intent extra, in a window
 * without a title bar. onCreate reads the URL and attaches the BannerCloseListener and
 * BannerShareClickListener objects to the title text and share icon. It then configures the
 * WebView and loads the URL.
 */
package tv.milerio.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.ShareDialog;

/**
 * Silences the lint warning raised by the setJavaScriptEnabled(true) call in initWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BannerWebViewActivity extends Activity {

    /**
     * Intent key for the banner URL to show
     */
    public static final String BANNER_URL_KEY = "intent_banner_url";

    private WebView webView;
    private ImageView shareButton;
    String bannerUrl;
    TextView titleText;
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_banner_web_view);

        bannerUrl = getIntent().getStringExtra(BANNER_URL_KEY);
        if(null == bannerUrl) finish();
        initViews();
        initShareButton();
        initWebView();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        shareButton = (ImageView) findViewById(R.id.share);
        webView = (WebView) findViewById(R.id.webview);
        titleText.setOnClickListener(new BannerCloseListener(this));
    }

    private void initShareButton() {
        shareButton.setOnClickListener(new BannerShareClickListener(this));
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置Web视图
        final BannerWebChromeClient mChrome = new BannerWebChromeClient(this);
        webView.setWebChromeClient(mChrome);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport combined with overview mode makes pages that declare a wider layout open
        // zoomed out to the screen width, and the two zoom settings above allow pinch zoom.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(bannerUrl);
    }

}
