/*
 * Report action of a message's popup dialog: when Utils.isCanClick allows the tv_report key, it
 * dismisses the dialog for comment messages.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.MessageInfo;
import tv.milerio.mobile.utils.Utils;

class ReportMessageClickListener implements View.OnClickListener {
    final MessageActivity activity;
    final MessageInfo info;
    final AlertDialog dialog;

    ReportMessageClickListener(MessageActivity activity, MessageInfo info,
            AlertDialog dialog) {
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("tv_report")) {
            // For any other message type the dialog stays open.
            if (info.message_type == MessageInfo.MessageType.comment) {
                dialog.dismiss();
            }
        }
    }
}
