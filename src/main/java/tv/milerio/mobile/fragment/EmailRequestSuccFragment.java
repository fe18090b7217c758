/*
 * Shows the screen that follows a verification-mail request for the current user from UserManager.
 * If there is no current user, or that user's email is null or empty, it logs an error and
 * finishes the host activity. The check-email text is rendered from an HTML string resource; its
 * clicks go to EmailVerifyClickListener and the back button's to EmailFinishClickListener, both
 * given this fragment.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;

public class EmailRequestSuccFragment extends Fragment {
	private View rootView;
	private TextView checkEmailText;
	private Button backButton;
	String email;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_email_request_succ, null);
		bindViews();
		UserInfo userInfo = UserManager.getInstance().getCurUser();
		if (userInfo != null) {
			email = userInfo.email;
			if (email == null || email.equals("")) {
				Logger.error(this, "EmailRequestSuccFragment email is Null!");
				// finish() does not end this method, so rootView is still inflated and returned.
				getActivity().finish();
			}
		} else {
			Logger.error(this, "EmailRequestSuccFragment userInfo is Null!");
			getActivity().finish();
		}
		return rootView;
	}

	private void bindViews() {
		checkEmailText = (TextView) rootView.findViewById(R.id.check_email);
		checkEmailText.setText(Html.fromHtml(EmailRequestSuccFragment.this.getString(R.string.email_go_check)));
		backButton = (Button) rootView.findViewById(R.id.backbtn);
		checkEmailText.setOnClickListener(new EmailVerifyClickListener(this));
		backButton.setOnClickListener(new EmailFinishClickListener(this));
	}
}
