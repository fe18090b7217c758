/*
 * Handles taps on collection rows. A tap on a row whose tag is a VideoViewHolder always toggles
 * that row's checkbox; outside delete mode it also opens VideoDetailActivity for the tapped video,
 * passing its id under intent_key_videoid.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    final MyCollectionActivity activity;

    CollectionItemClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Rows whose tag is not a VideoViewHolder are ignored entirely.
        if (view.getTag() instanceof VideoCollectionAdapter.VideoViewHolder) {
            VideoCollectionAdapter.VideoViewHolder holder = (VideoCollectionAdapter.VideoViewHolder) view
                    .getTag();
            holder.checkBox.toggle();
            // In delete mode the toggle above is the whole effect of the tap.
            if (!activity.deleteMode) {
                VideoInfo info = (VideoInfo) activity.adapter.getItem(position);
                if (info != null) {
                    // Without network nothing opens beyond the toggle, and no message is shown
                    // here.
                    if (Utils.isNetWorkAvailable()) {
                        Intent intent = new Intent(activity,
                                VideoDetailActivity.class);
                        intent.putExtra("intent_key_videoid", info.videoId);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
