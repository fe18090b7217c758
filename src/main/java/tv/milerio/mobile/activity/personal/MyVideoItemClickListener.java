/*
 * Handles taps on rows of the user's video list. In edit mode a tap flips the row's checkbox;
 * otherwise it opens the video detail screen with the video id.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;

class MyVideoItemClickListener implements AdapterView.OnItemClickListener {
    final MyVideoActivity activity;

    MyVideoItemClickListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose tag is not a VideoItemHolder, such as a footer, are ignored.
        if (view.getTag() instanceof VideoListAdapter.VideoItemHolder) {
            if (activity.inEditMode) {
                VideoListAdapter.VideoItemHolder holder = (VideoListAdapter.VideoItemHolder) view.getTag();
                // Toggling fires the row's checkbox listener, which records the state and updates
                // the delete button count.
                holder.checkBox.toggle();
            } else {
                VideoInfo info = activity.videoAdapter.getItem(position);
                Intent intent = new Intent(parent.getContext(), VideoDetailActivity.class);
                intent.putExtra("intent_key_videoid", info.videoId);
                parent.getContext().startActivity(intent);
            }
        }
    }
}
