/*
 * Male option of the gender dialog: it records the pending choice and, when online, asks the biz
 * model to update the gender to MALE, then dismisses the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.utils.Utils;

class MaleClickListener implements View.OnClickListener {
    final InformationActivity.GenderClickListener holder;
    final AlertDialog dialog;

    MaleClickListener(InformationActivity.GenderClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("manLayout")) {
            if (holder.activity.user != null) {
                // pendingGender 1 marks male, against 0 in FemaleClickListener; the dialog closes
                // whether or not a request was sent.
                holder.activity.pendingGender = 1;
                if (Utils.isNetWorkAvailable()) {
                    holder.activity.bizModel.updateGender(UserInfo.Gender.MALE);
                }
            }
            dialog.dismiss();
        }
    }
}
