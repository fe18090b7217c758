/*
 * Closes the report confirmation dialog without sending a report when its cancel button is tapped.
 */
package tv.milerio.mobile.fragment;

import android.app.AlertDialog;
import android.view.View;

class ReportCancelListener implements View.OnClickListener {
    final ReportClickListener listener;
    final AlertDialog dialog;

    ReportCancelListener(ReportClickListener listener, AlertDialog alertDialog) {
        this.listener = listener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
