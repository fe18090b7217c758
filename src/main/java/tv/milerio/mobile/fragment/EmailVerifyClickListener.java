/*
 * Opens VerifyEmailActivity from this fragment, handing over the fragment's email address under
 * the extra key "emails".
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.VerifyEmailActivity;

class EmailVerifyClickListener implements View.OnClickListener {
    final EmailRequestSuccFragment fragment;

    EmailVerifyClickListener(EmailRequestSuccFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), VerifyEmailActivity.class);
        intent.putExtra("emails", this.fragment.email);
        this.fragment.startActivity(intent);
    }
}
