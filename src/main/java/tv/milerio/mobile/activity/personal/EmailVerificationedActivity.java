/*
 * Hosts one of three email-verification fragments in R.id.phpcontent. The first one is picked from
 * an int extra, and turnToRequestSucc lets other code switch to the success fragment. bindViews
 * builds the fragments once, so it must run before any showFragment call. Tapping the title closes
 * the screen, and destruction triggers a fresh user-info query.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.fragment.EmailRequestSuccFragment;
import tv.milerio.mobile.fragment.EmailRequestVerifyFragment;
import tv.milerio.mobile.fragment.EmailVerifyedFragment;

public class EmailVerificationedActivity extends Activity {
	
	public static final String STATUS_EXTRA_KEY = "intent_key_status";
	/** 未验证 */
	public static final int STATUS_NOT_VERIFIED = 0;
	/** 已验证 */
	public static final int STATUS_VERIFIED = 1;
	
	private TextView titleView;
	private FragmentManager fragmentManager;

	private EmailVerifyedFragment verifiedFragment;
	private EmailRequestVerifyFragment requestVerifyFragment;
	private EmailRequestSuccFragment requestSuccFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_email_verificationed);
		bindViews();
		showFragmentByStatus();
	}

	private void showFragmentByStatus() {
		// A missing extra defaults to STATUS_NOT_VERIFIED; an unknown value such as 5 falls to the
		// default case and also shows the request-verification fragment.
		int status = getIntent().getIntExtra(STATUS_EXTRA_KEY, STATUS_NOT_VERIFIED);
		switch (status) {
		case STATUS_NOT_VERIFIED:
			showFragment(requestVerifyFragment);
			break;
		case STATUS_VERIFIED:
			showFragment(verifiedFragment);
			break;
		default:
			showFragment(requestVerifyFragment);
			break;
		}
	}

	public void turnToRequestSucc(){
		showFragment(requestSuccFragment);
	}

	private void bindViews() {
		titleView = (TextView)findViewById(R.id.title_text);
		// The title text doubles as the close control.
		titleView.setOnClickListener(new EmailVerificationedActivity.CloseClickListener());
		fragmentManager = getFragmentManager();

		verifiedFragment = new EmailVerifyedFragment();
		requestVerifyFragment = new EmailRequestVerifyFragment();
		requestSuccFragment = new EmailRequestSuccFragment();
	}

	private void showFragment(Fragment fragment) {
		if(fragment != null){
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.phpcontent, fragment);
			// commitAllowingStateLoss lets the swap go through even after the activity state has
			// been saved, at the cost of the change not being kept in that saved state.
			transaction.commitAllowingStateLoss();
		}
	}

	private class CloseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Asks UserModel to query the user's info again before the superclass teardown runs.
		BizModelManager.getInstance().getBizModel(UserModel.class).queryMyUserInfo();
		super.onDestroy();
	}
}
