/*
 * Opens the video detail screen for the VideoInfo stored as the tapped view's tag, passing only
 * its id under "intent_key_videoid". A throttled tap, a tag of another type, or no network makes
 * the tap do nothing.
 */
package tv.milerio.mobile.activity;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class VideoItemClickListener implements View.OnClickListener {
    final VideoListActivity.VideoAdapter adapter;

    VideoItemClickListener(VideoListActivity.VideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isCanClick("mOnVideoClickListener")){
            Object object = v.getTag();
            if (object instanceof VideoInfo) {
                VideoInfo videoInfo = (VideoInfo) object;
                if (videoInfo != null && Utils.isNetWorkAvailable()) {
                    // The adapter's activity, not the view's context, builds and starts the
                    // intent.
                    Intent intent = new Intent(adapter.activity, VideoDetailActivity.class);
                    intent.putExtra("intent_key_videoid", videoInfo.videoId);
                    adapter.activity.startActivity(intent);
                }
            }
        }

    }
}
