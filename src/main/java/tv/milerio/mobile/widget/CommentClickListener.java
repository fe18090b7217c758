/*
 * Opens the video detail screen for the bound video when its comment count is tapped, passing the
 * video id under "intent_key_videoid".
 */
package tv.milerio.mobile.widget;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class CommentClickListener implements View.OnClickListener {
    final VideoListAdapter2 adapter;
    final VideoInfo videoInfo;

    CommentClickListener(VideoListAdapter2 videoListAdapter2, VideoInfo videoInfo) {
        super();
        this.adapter = videoListAdapter2;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless Utils.isCanClick allows this key.
        if (Utils.isCanClick("mCommentCount2")) {
            Intent intent = new Intent(this.adapter.context, VideoDetailActivity.class);
            intent.putExtra("intent_key_videoid", this.videoInfo.videoId);
            this.adapter.context.startActivity(intent);
        }
    }
}
