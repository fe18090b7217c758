/*
 * Confirms logout: when Utils.isCanClick accepts the key, it calls Utils.exitLogin and then
 * finishes the settings activity held by the parent listener.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

import tv.milerio.mobile.utils.Utils;

class ExitLoginConfirmListener implements View.OnClickListener {
    final LogoutClickListener parent;

    ExitLoginConfirmListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("exitload")) {
            Utils.exitLogin();
            parent.activity.finish();
        }
    }
}
