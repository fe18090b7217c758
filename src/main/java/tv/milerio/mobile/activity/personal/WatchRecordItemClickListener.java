/*
 * Handles taps on rows of the watch-record list. A row whose tag is an ItemHolder has its check
 * box toggled. Outside edit mode, the tapped record also opens VideoDetailActivity with its video
 * id, but only when the adapter returns a record and the network is available. Rows without that
 * tag are ignored.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class WatchRecordItemClickListener implements AdapterView.OnItemClickListener {
    final WatchRecordActivity activity;

    WatchRecordItemClickListener(WatchRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag instanceof WatchRecordAdapter.ItemHolder) {
            WatchRecordAdapter.ItemHolder holder = (WatchRecordAdapter.ItemHolder) tag;
            // The toggle happens in both modes, before the edit-mode check.
            holder.checkBox.toggle();
            if (!activity.editMode) {
                VideoInfo videoInfo = (VideoInfo) activity.adapter.getItem(position);
                if (videoInfo != null && Utils.isNetWorkAvailable()) {
                    Intent intent = new Intent(activity, VideoDetailActivity.class);
                    intent.putExtra("intent_key_videoid", videoInfo.videoId);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
