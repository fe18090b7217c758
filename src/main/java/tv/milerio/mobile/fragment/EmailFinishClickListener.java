/*
 * Closes the hosting activity when the button is tapped, which removes this fragment along with
 * it.
 */
package tv.milerio.mobile.fragment;

import android.view.View;

class EmailFinishClickListener implements View.OnClickListener {
    final EmailRequestSuccFragment fragment;

    EmailFinishClickListener(EmailRequestSuccFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
