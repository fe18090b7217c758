/*
 * Click listener that closes MyCollectionActivity by calling finish(), returning to the screen
 * beneath it in the back stack.
 */
package tv.milerio.mobile.activity.personal;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final MyCollectionActivity activity;

    CloseClickListener2(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
