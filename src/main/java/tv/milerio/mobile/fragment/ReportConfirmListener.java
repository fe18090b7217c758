/*
 * Confirms a report: on a debounced tap it sends the report for the fragment's current video, when
 * one is set, and then closes the dialog.
 */
package tv.milerio.mobile.fragment;

import android.app.AlertDialog;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class ReportConfirmListener implements View.OnClickListener {
    final ReportClickListener listener;
    final AlertDialog dialog;

    ReportConfirmListener(ReportClickListener listener, AlertDialog alertDialog) {
        this.listener = listener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // A tap dropped by the debounce leaves the dialog open and sends nothing.
        if (Utils.isCanClick("reportyes")) {
            if (this.listener.fragment.videoInfo != null) {
                this.listener.fragment.gameVideoBizModel.addReport(this.listener.fragment.videoInfo.videoId);
            }
            this.dialog.dismiss();
        }
    }
}
