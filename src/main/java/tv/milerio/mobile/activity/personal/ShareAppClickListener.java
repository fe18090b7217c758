/*
 * Shares the app from the settings screen. When Utils.isCanClick accepts the key, it logs an
 * analytics event, builds a new ShareDialog on the activity and shows it with app content and null
 * for the other arguments.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.ShareDialog;

class ShareAppClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ShareAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("aboutUsForkrelativelayout")) {
            MobclickAgent.onEvent(activity, "shareBtn_Pressed", "分享应用");
            // The dialog is stored on the activity, replacing any earlier reference there.
            activity.shareDialog = new ShareDialog(activity);
            activity.shareDialog.show(
                    ShareDialog.ShareContent.app, null, null, null);
        }
    }
}
