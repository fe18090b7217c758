/*
 * Finishes the main activity when the back control is clicked.
 */
package tv.milerio.mobile.activity;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
