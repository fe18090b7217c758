/*
 * Starts the app on a connected Wi-Fi network from the splash screen, waits for the main screen's
 * banner gallery to fill, and clicks the banner at position 1. The banner screen must then have
 * loaded the backend's intro page with JavaScript enabled. Since the web view here renders
 * nothing, the test fetches that page itself, takes its title and hands it to the web view's
 * chrome client. It then checks the title bar, the share dialog, and that tapping the title
 * finishes the screen.
 */
package tv.milerio.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import tv.milerio.mobile.AppHost;
import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.ShareDialog;

/** The web page banner of the Discovery tab: its page from the backend with the page's title, share, close. */
@RunWith(RobolectricTestRunner.class)
public class BannerWebViewTest {

    @BeforeClass
    public static void host() {
        AppHost.backend();
    }

    @Test
    public void webBannerLoadsItsPageSharesAndCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The network is set before the splash starts, so start-up already sees a connected Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHost.next(MainActivity.class, 20000);
        Gallery banner = (Gallery) main.findViewById(R.id.ad_gallery);
        AppHost.idleUntil("the banners", 10000, () -> banner.getAdapter() != null && banner.getChildCount() > 0);
        banner.setSelection(1);
        // Idling the main looper lets the gallery apply the new selection, so getSelectedView
        // returns the item at position 1 for the click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        banner.performItemClick(banner.getSelectedView(), 1, 1);
        BannerWebViewActivity page = AppHost.next(BannerWebViewActivity.class, 5000);

        // The page is the banner's, from the backend; the web view's engine reports its title, which shows.
        WebView web = (WebView) page.findViewById(R.id.webview);
        String url = AppHost.backend() + "/web/intro/app";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Non-greedy, and '.' does not match line breaks, so this takes the first title written on
        // one line; find fails otherwise.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(get(url));
        assertTrue(title.find());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("About Milerio TV", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        // Share opens the share dialog; a target shares the page.
        page.findViewById(R.id.share).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        Thread.sleep(1100);
        share.findViewById(R.id.tv_share_sina_weibo).performClick();
        assertFalse(share.isShowing());
        assertEquals(page.getString(R.string.share_result_success), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.title_text).performClick();
        assertTrue(page.isFinishing());
    }

    private static String get(String url) throws Exception {
        // Reads the whole response and decodes it as UTF-8; a failed connection throws and fails
        // the test.
        return new String(AppHost.read(new URL(url).openStream()), "UTF-8");
    }
}
