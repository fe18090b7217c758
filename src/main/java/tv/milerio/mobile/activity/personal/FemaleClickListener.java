/*
 * Female option of the gender dialog: it records the pending choice and, when online, asks the biz
 * model to update the gender to FEMALE, then dismisses the dialog.
 */
package tv.milerio.mobile.activity.personal;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.mobile.utils.Utils;

class FemaleClickListener implements View.OnClickListener {
    final InformationActivity.GenderClickListener holder;
    final AlertDialog dialog;

    FemaleClickListener(InformationActivity.GenderClickListener holder, AlertDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("womanLayout")) {
            if (holder.activity.user != null) {
                // pendingGender 0 stands for female, against 1 in MaleClickListener; it is set
                // even offline, when no update request is sent.
                holder.activity.pendingGender = 0;
                if (Utils.isNetWorkAvailable()) {
                    holder.activity.bizModel.updateGender(UserInfo.Gender.FEMALE);
                }
            }
            dialog.dismiss();
        }
    }
}
