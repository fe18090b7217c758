/*
 * Leaves the collection screen for MainActivity, starting it and then finishing this activity.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;

import tv.milerio.framework.utils.UserManager;
import tv.milerio.mobile.activity.MainActivity;

class HomeClickListener implements View.OnClickListener {
    final MyCollectionActivity activity;

    HomeClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent mostWatchIntent = new Intent(activity.getApplicationContext(),
                MainActivity.class);
        // Fragment id 0 is stored in the UserManager singleton before MainActivity starts.
        UserManager.getInstance().setFragmentId(0);
        activity.startActivity(mostWatchIntent);
        activity.finish();
    }
}
