/*
 * Finishes the video list activity when its back control is tapped, which closes the screen.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class MyVideoBackClickListener implements View.OnClickListener {
    final MyVideoActivity activity;

    MyVideoBackClickListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
