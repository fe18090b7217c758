/*
 * Allows one activation email request while pendingCount is below 1: that tap sends the email and
 * raises the count, and later taps only show an already-requested toast.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.Toast;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class EmailResendClickListener implements View.OnClickListener {
    final EmailRequestVerifyFragment fragment;

    EmailResendClickListener(EmailRequestVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.pendingCount < 1) {
            this.fragment.accountModel.emailActivation(this.fragment.email);
            EmailRequestVerifyFragment emailRequestVerifyFragment = this.fragment;
            emailRequestVerifyFragment.pendingCount = emailRequestVerifyFragment.pendingCount + 1;
            return;
        }
        Utils.showToast(this.fragment.getString(R.string.email_requested), Toast.LENGTH_SHORT);
    }
}
