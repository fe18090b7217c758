/*
 * Highlights the underline of the focused registration field by swapping the background of that
 * field's parent container between the focus and normal line drawables. Only the username, email
 * address and password ids are handled, and focus changes on any other view are ignored.
 */
package tv.milerio.mobile.activity;

import android.view.View;

import tv.milerio.mobile.R;

class RegisterFocusListener implements View.OnFocusChangeListener{
    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.username:
                activity.usernameParent.setBackgroundResource(hasFocus ? R.drawable.input_line_focus : R.drawable.input_line_normal);
                break;
            case R.id.email_address:
                activity.emailParent.setBackgroundResource(hasFocus ? R.drawable.input_line_focus : R.drawable.input_line_normal);
                break;
            case R.id.password:
                activity.passwordParent.setBackgroundResource(hasFocus ? R.drawable.input_line_focus : R.drawable.input_line_normal);
                break;
        }
    }
}
