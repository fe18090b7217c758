/*
 * Opens ShowRegisterProtocolActivity with the privacy-policy path in its "url" extra. The extra is
 * a relative path with no host.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

class RegisterPrivacyListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterPrivacyListener(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShowRegisterProtocolActivity.class);
        intent.putExtra("url", "/web/privacy_policy?policy_type=app");
        activity.startActivity(intent);
    }
}
