/*
 * Opens the search screen on a tap, unless the "mainSearch" click throttle drops it.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.utils.Utils;

class MainSearchClickListener implements View.OnClickListener{

    final MainActivity activity;

    MainSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("mainSearch")) {
            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
        }
    }
}
