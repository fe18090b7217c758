package tv.milerio.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with a thin horizontal progress bar along its top edge. Its own WebChromeClient feeds
 * the bar while a page loads and hides it once the page is complete.
 */
public class ProgressWebView extends WebView {

    /**
     * Bar height in dp.
     */
    private static final int BAR_HEIGHT_DP = 3;

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Converts dp to pixels, truncating: 3 dp at density 2.0 gives 6 px, and at density 1.5
        // gives 4.5, which becomes 4 px.
        int height = (int) (BAR_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        // WebView lays its children out as an AbsoluteLayout: full width at the top left.
        addView(progressBar, new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        // The bar depends on this client. Another setWebChromeClient call replaces it and stops
        // all bar updates.
        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Shows the bar with the page's load progress (0 to 100); at 100 the bar goes away.
     */
    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress below 100 shows the bar again, so each new page load brings it back
            // after the last one hid it.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
