/*
 * Closes the information screen by finishing the activity it was built with when the back control
 * is tapped.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class InformationBackClickListener implements View.OnClickListener {
    final InformationActivity activity;

    InformationBackClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
