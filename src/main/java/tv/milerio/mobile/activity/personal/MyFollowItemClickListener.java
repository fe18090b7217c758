/*
 * Opens the detail screen for a tapped followed game, passing the adapter's GameInfo in the intent
 * under a fixed key.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.GameDetailActivity;
import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

class MyFollowItemClickListener implements AdapterView.OnItemClickListener {
    final MyFollowActivity activity;

    MyFollowItemClickListener(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count, such as a footer row, have no item, so the tap
        // is dropped.
        if (position >= activity.followAdapter.getCount()) {
            return;
        }
        GameInfo info = activity.followAdapter.getItem(position);
        // Without network the tap does nothing.
        if (Utils.isNetWorkAvailable()) {
            Intent intent = new Intent(activity, GameDetailActivity.class);
            intent.putExtra("intent_key_gameinfo", info);
            activity.startActivity(intent);
        }
    }
}
