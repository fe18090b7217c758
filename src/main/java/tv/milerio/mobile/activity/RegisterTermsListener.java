/*
 * Opens ShowRegisterProtocolActivity with the user-terms path in the "url" extra, the same way the
 * privacy link passes its own path.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

class RegisterTermsListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterTermsListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShowRegisterProtocolActivity.class);
        intent.putExtra("url", "/web/user_terms?terms_type=app");
        activity.startActivity(intent);
    }
}
