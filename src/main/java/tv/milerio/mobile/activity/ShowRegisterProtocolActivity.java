/*
 * Shows a page in a ProgressWebView whose address is the UserManager server address followed by
 * the url extra of the starting intent; the close label ends the screen.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.ProgressWebView;

/**
 * 显示注册协议的activity
 */
public class ShowRegisterProtocolActivity extends Activity {
	private ProgressWebView webView;
	private TextView titleClose;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_license);
		// Read before initViews, which uses it to build the page address.
		url = getIntent().getStringExtra("url");
		initViews();
	}

	/**
	 * 初始化界面上的控件
	 */
	private void initViews() {
		webView = (ProgressWebView) findViewById(R.id.protocol_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		String serverAddr = UserManager.getInstance().getServerAddr();
		// The extra is a path joined to the server address; if the extra is missing, Java string
		// joining inserts the text null.
		webView.loadUrl(serverAddr + url);
		webView.setWebViewClient(new ShowRegisterProtocolWebViewClient(this));
		titleClose = (TextView) findViewById(R.id.title_close);
		titleClose.setOnClickListener(new ShowRegisterProtocolFinishListener(this));
	}
}
