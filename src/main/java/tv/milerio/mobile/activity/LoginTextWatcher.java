/*
 * Empties the password field whenever the watched text changes, so after any edit the password
 * must be typed again. Only the onTextChanged callback does anything.
 */
package tv.milerio.mobile.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {

    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable c) {
    }

    @Override
    public void beforeTextChanged(CharSequence c, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {
        activity.passwordInput.setText("");
    }
}
