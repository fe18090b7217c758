/*
 * Shows the current user's email inside the email_has_verification message, with a back button
 * that finishes the host activity. If there is no current user, or the user's actived field equals
 * 1, it logs an error and finishes the activity instead. In both cases the inflated view is still
 * returned.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.UserManager;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;

public class EmailVerifyedFragment extends Fragment {
	private View rootView;
	private Button backButton;
	private TextView emailText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_email_verifyed, null);
		bindViews();
		UserInfo userInfo = UserManager.getInstance().getCurUser();

		if (userInfo != null) {
			if (userInfo.actived == 1) {
				Logger.error(this, "EmailVerifyedFragment email is not actived!");
				getActivity().finish();
			} else {
				// String.format fills the placeholder in the resource text with userInfo.email.
				emailText.setText(String.format(getString(R.string.email_has_verification), userInfo.email));
			}
		} else {
			Logger.error(this, "EmailVerifyedFragment userInfo is Null!");
			getActivity().finish();
		}

		return rootView;
	}

	private void bindViews() {
		backButton = (Button) rootView.findViewById(R.id.backbtn);
		emailText = (TextView) rootView.findViewById(R.id.email_verify);
		backButton.setOnClickListener(new BackClickListener());
	}

	/**
	 * Closes the whole host activity rather than popping this fragment.
	 */
	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			EmailVerifyedFragment.this.getActivity().finish();
		}
	}
}
