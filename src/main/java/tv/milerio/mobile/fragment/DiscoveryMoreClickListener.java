/*
 * Handles the discovery "more" buttons: a debounced tap whose tag is a VideoListType opens
 * VideoListActivity for that list type, started from the adapter's context.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.VideoListActivity;
import tv.milerio.mobile.utils.Utils;

class DiscoveryMoreClickListener implements View.OnClickListener {
    final DiscoveryFragment.VideoListAdapter adapter;

    DiscoveryMoreClickListener(DiscoveryFragment.VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("mMoreOnClickListener")) {
            Object object = v.getTag();
            if (object != null && (object instanceof VideoListActivity.VideoListType)) {
                VideoListActivity.VideoListType listType = (VideoListActivity.VideoListType) object;
                Intent intent = new Intent(this.adapter.context, VideoListActivity.class);
                // Only the enum ordinal is sent, so the number means something only against
                // VideoListType's current order of constants; reordering them changes which list
                // opens.
                intent.putExtra("INTENT_KEY_LIST_TYPE", listType.ordinal());
                this.adapter.context.startActivity(intent);
            }
        }
    }
}
