/*
 * Opens EditNicknameActivity from the information screen when the nickname row is tapped, provided
 * Utils.isCanClick accepts the key; no extras are passed.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class NicknameClickListener implements View.OnClickListener {
    final InformationActivity activity;

    NicknameClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("mNicknameRoot")) {
            Intent intent = new Intent(activity, EditNicknameActivity.class);
            activity.startActivity(intent);
        }
    }
}
