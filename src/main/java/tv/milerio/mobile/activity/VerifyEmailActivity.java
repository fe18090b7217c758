/*
 * Shows a mail page in a ProgressWebView. On each resume it asks UserModel for an address for the
 * emails extra, and the EmailVerifyResult handler loads the address that comes back. The web
 * view's client gets an Authorization header map, and the back key walks the page history before
 * asking whether to leave.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.EmailVerifyResult;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.ProgressWebView;

public class VerifyEmailActivity extends Activity {
	private ProgressWebView webView;
	private String emailUrl = "";
	private String emails;
	private TextView titleView;
	private String pageName = getClass().getSimpleName();
	private UserModel userBizModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both window features are requested before setContentView, as Android requires.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.activity_test_web_view);
		// Registered before the first query in onResume, so the reply always finds its handler.
		EventBus2.register(this);
		initViews();
		emails = getIntent().getStringExtra("emails");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		Map<String, String> map = new HashMap<String, String>();
		// Base64.DEFAULT ends its output with a line break, which trim removes so the header value
		// stays on one line.
		map.put("Authorization", "Basic " + Base64.encodeToString("YOUR_USERNAME:YOUR_PASSWORD".getBytes(), Base64.DEFAULT).trim());
		webView.setWebViewClient(new AuthWebViewClient(this, map));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// The request is sent again on every resume, so returning to the screen fetches and loads
		// the address again.
		userBizModel = BizModelManager.getInstance().getBizModel(UserModel.class);
		//请求网络数据
		userBizModel.queryEmailList(emails);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus2.unregister(this);
	}

	private void initViews() {
		webView = (ProgressWebView) findViewById(R.id.webview);
		titleView = (TextView) findViewById(R.id.title_textverify);
		titleView.setOnClickListener(new VerifyEmailFinishListener(this));
	}

	public void onEventMainThread(EmailVerifyResult result) {
		if (Utils.errorStatusDispose(result.getStatusCode(), result.getHttpStatusCode(), this)) {
			// Once errorStatusDispose returns true, status 0 loads the returned address, 10100
			// shows a toast with the message, and any other status passes silently.
			if (result.getStatusCode() == 0) {
				emailUrl = result.getEmailString();
				webView.loadUrl(emailUrl);
			} else if (result.getStatusCode() == 10100) {
				Toast.makeText(getApplicationContext(),
						"请求失败:error--" + result.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history and asks to exit only when none is left; back
		// is consumed either way by returning true, and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("是否退出邮箱?");
		ad.setPositiveButton("是", new VerifyEmailDialogListener(this));
		// A null listener makes the No button simply dismiss the dialog.
		ad.setNegativeButton("否", null);
		ad.show();
	}

}
