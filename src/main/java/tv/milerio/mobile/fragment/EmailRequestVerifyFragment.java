/*
 * Asks the current user to confirm their email address and shows it, finishing the host activity
 * when there is no user or no email. Tapping the verify area goes to EmailResendClickListener with
 * this fragment, and the outcome arrives as an EmailVerifyStatusResult on the main thread.
 * Registration on EventBus2 spans onCreate to onDestroy, so results are received across view
 * recreation. A success status moves the host activity on to the request-succeeded page.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.personal.EmailVerificationedActivity;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.EmailVerifyStatusResult;
import tv.milerio.mobile.utils.Utils;

public class EmailRequestVerifyFragment extends Fragment {
	/**
	 * Decremented by onEventMainThread on each result that does not lead to the success page.
	 */
	int pendingCount = 0;
	private View rootView;
	private RelativeLayout verifyRoot;
	private TextView emailText;
	String email;
	UserModel accountModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched in onCreate, before any view or click handler exists.
		accountModel = BizModelManager.getInstance().getBizModel(
				UserModel.class);
		EventBus2.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_email_request_verify,
				null);

		bindViews();

		UserInfo userInfo = UserManager.getInstance().getCurUser();
		if (userInfo != null) {
			email = userInfo.email;
			if (email == null || email.equals("")) {
				Logger.error(this, "EmailRequestVerifyFragment email is Null!");
				getActivity().finish();
			} else {
				emailText.setText(email);
			}
		} else {
			Logger.error(this, "EmailRequestVerifyFragment userInfo is Null!");
			getActivity().finish();
		}

		return rootView;
	}

	private void bindViews() {
		verifyRoot = (RelativeLayout) rootView
				.findViewById(R.id.verify_email_root);
		emailText = (TextView) rootView.findViewById(R.id.email);
		verifyRoot.setOnClickListener(new EmailResendClickListener(this));
	}

	/**
	 * Utils.errorStatusDispose sees the status, HTTP status and activity first; when it returns
	 * false the result is dropped after decrementing pendingCount. Otherwise status 0 casts the
	 * host to EmailVerificationedActivity, so this fragment must live in that activity, and any
	 * other status shows a service-error toast.
	 */
	public void onEventMainThread(EmailVerifyStatusResult result) {
		boolean gotoLoginActivity = Utils.errorStatusDispose(
				result.getStatusCode(), result.getHttpStatusCode(),
				getActivity());
		if (!gotoLoginActivity) {
			pendingCount--;
			return;
		}
		if (result.getStatusCode() == 0) {
			((EmailVerificationedActivity) getActivity()).turnToRequestSucc();
		}else{
			pendingCount--;
			Utils.showToast(getString(R.string.serviceerror),Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onDestroy() {
		EventBus2.unregister(this);
		super.onDestroy();
	}

}
