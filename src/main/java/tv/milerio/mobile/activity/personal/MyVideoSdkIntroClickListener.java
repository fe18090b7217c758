/*
 * Shows a short toast with a fixed message when the SDK intro control is tapped; no screen is
 * opened here.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;
import android.widget.Toast;

class MyVideoSdkIntroClickListener implements View.OnClickListener {
    final MyVideoActivity activity;

    MyVideoSdkIntroClickListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), "跳转到SDK介绍页", Toast.LENGTH_SHORT).show();
    }
}
