/*
 * Swaps the underline drawable behind the login name field or the password field as it gains or
 * loses focus. A focused field gets input_line_focus, and an unfocused one gets input_line_normal.
 * Views other than these two are left alone.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.R;

class LoginFocusChangeListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginFocusChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocused) {
        activity.passwordInput.getText().toString();
        if (v == activity.loginNameInput) {
            activity.loginNameContainer.setBackgroundResource(hasFocused ? R.drawable.input_line_focus : R.drawable.input_line_normal);
        } else if (v == activity.passwordInput) {
            activity.passwordContainer.setBackgroundResource(hasFocused ? R.drawable.input_line_focus : R.drawable.input_line_normal);
        }
    }
}
