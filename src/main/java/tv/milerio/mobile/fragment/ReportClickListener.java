/*
 * Starts the video report flow. With no video info nothing happens; with no signed-in user it
 * shows a toast and opens login; if this video is already recorded as reported it shows a toast;
 * otherwise it shows a yes/no dialog whose buttons hand off to ReportConfirmListener and
 * ReportCancelListener.
 */
package tv.milerio.mobile.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.LoginActivity;
import tv.milerio.mobile.utils.Utils;

class ReportClickListener implements View.OnClickListener {
    final CustomHeaderCommentFragment fragment;

    ReportClickListener(CustomHeaderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.videoInfo != null) {
            if (this.fragment.curUser != null) {
                if (!(this.fragment.videoUserActionService.isReport(this.fragment.videoInfo.videoId))) {
                    // The dialog reuses the activity_exit layout, swapping its message and both
                    // button texts for the report prompt, yes and no.
                    View dialoglayout = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.activity_exit, null);
                    TextView textview = (TextView) dialoglayout.findViewById(R.id.exittext);
                    TextView exitTextView = (TextView) dialoglayout.findViewById(R.id.exitload);
                    TextView exitcancel = (TextView) dialoglayout.findViewById(R.id.exitcancel);
                    textview.setText(this.fragment.getResources().getString(R.string.isreport));
                    exitTextView.setText(this.fragment.getResources().getString(R.string.yes));
                    exitcancel.setText(this.fragment.getResources().getString(R.string.no));
                    // show() builds and displays the dialog in one call, and the returned instance
                    // goes to both button listeners so either one can dismiss it.
                    final AlertDialog exit_dialog = new AlertDialog.Builder(this.fragment.getActivity()).setView(dialoglayout).show();
                    exitTextView.setOnClickListener(new ReportConfirmListener(this, exit_dialog));
                    exitcancel.setOnClickListener(new ReportCancelListener(this, exit_dialog));
                    return;
                }
                Utils.showToast(this.fragment.getString(R.string.reported), Toast.LENGTH_SHORT);
                return;
            }
            // Duration 0 is Toast.LENGTH_SHORT; the login screen is opened right after the toast.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.unload_report), 0).show();
            Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
            this.fragment.startActivity(intent);
        }
    }
}
