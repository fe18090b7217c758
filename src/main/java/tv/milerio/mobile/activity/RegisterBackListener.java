/*
 * Back button handler on the registration screen: a click finishes the RegisterActivity it was
 * built with.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class RegisterBackListener implements View.OnClickListener{

    final RegisterActivity activity;

    RegisterBackListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
