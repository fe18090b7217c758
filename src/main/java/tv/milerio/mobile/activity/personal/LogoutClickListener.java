/*
 * Asks the user to confirm logout from the settings screen. Each tap logs an analytics event
 * first. Then, when Utils.isCanClick accepts the key, it shows the exit dialog layout and wires
 * the confirm button to ExitLoginConfirmListener and cancel to DismissExitListener.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.R;
import tv.milerio.mobile.utils.Utils;

class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is sent before the click check, so it is counted even for taps the check
        // rejects.
        MobclickAgent.onEvent(activity, "exitLoad");
        if (Utils.isCanClick("quitbtn")) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View dialogLayoutView = inflater.inflate(
                    R.layout.activity_exit, null);
            TextView exitLoad = (TextView) dialogLayoutView
                    .findViewById(R.id.exitload);
            TextView exitCancel = (TextView) dialogLayoutView
                    .findViewById(R.id.exitcancel);
            // Unlike the clear-cache dialog, the texts are left as the layout defines them.
            AlertDialog dialog = new AlertDialog.Builder(
                    activity).setView(dialogLayoutView).show();
            exitLoad.setOnClickListener(new ExitLoginConfirmListener(this));
            exitCancel.setOnClickListener(new DismissExitListener(this, dialog));
        }
    }
}
