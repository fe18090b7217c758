/*
 * Password-retrieval screen with two state views; it pre-fills the email field from the
 * "emails_edit" intent extra and passes confirm, resend, back and close actions to listener
 * classes constructed with this activity. Email send results arrive through onEventMainThread,
 * which shows a toast and then unregisters the activity from EventBus2.
 */
package tv.milerio.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.event.EmailSendEvent;
import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

public class RetrievePasswordActivity extends Activity {
	View stateOneView;
	View stateTwoView;
	EditText emailInput;

	private String pageName = getClass().getSimpleName();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_retrieve_password);
		// Null when the extra is absent; TextView shows null as an empty field.
		String emailStr = getIntent().getStringExtra("emails_edit");
		((TextView) findViewById(R.id.title_textlogin))
				.setText(R.string.forget_password_title);
		stateOneView = findViewById(R.id.state1);
		stateTwoView = findViewById(R.id.state2);
		findViewById(R.id.title_btn).setOnClickListener(
				new RetrievePasswordFinishListener(this));
		emailInput = (EditText) findViewById(R.id.email_address);
		emailInput.setText(emailStr);
		findViewById(R.id.confirm).setOnClickListener(
				new RetrievePasswordSubmitListener(this));
		TextView passwordSendTitle = (TextView) findViewById(R.id.retrieve_password_email_send);
		passwordSendTitle.setText(Html.fromHtml(getString(R.string.retrieve_password_email_send)));
		passwordSendTitle.setOnClickListener(new RetrievePasswordSendListener(
				this));
		findViewById(R.id.back_to_home).setOnClickListener(
				new RetrievePasswordBackListener(this));
	}

	/**
	 * When errorStatusDispose accepts the statuses, status 0 shows the success toast and any other
	 * code shows the failure toast. Unregistering afterwards means one accepted result is shown
	 * per registration; a rejected result keeps the activity registered.
	 */
	public void onEventMainThread(EmailSendEvent event) {
		if (Utils.errorStatusDispose(event.getStatusCode(),
				event.getHttpStatusCode(), this)) {
			switch (event.getStatusCode()) {
			case 0:
				Toast.makeText(this, getString(R.string.email_send_success),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this, getString(R.string.email_send_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
			EventBus2.unregister(this);
		}
	}
}
