/*
 * Likes a video when its like count is tapped: updates the count's icon, colour and number at
 * once, then records the like locally with the adapter's point source and sends it through
 * GameVideoBizModel.addPoint.
 */
package tv.milerio.mobile.widget;

import android.view.View;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class LikeClickListener implements View.OnClickListener {
    final VideoListAdapter2 adapter;
    final VideoListAdapter2.VideoViewHolder holder;
    final VideoInfo videoInfo;

    LikeClickListener(VideoListAdapter2 videoListAdapter2, VideoInfo videoInfo, VideoListAdapter2.VideoViewHolder videoViewHolder) {
        super();
        this.adapter = videoListAdapter2;
        this.videoInfo = videoInfo;
        this.holder = videoViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Acts only if isCanClick allows and the video is not already liked locally, so a tap on a
        // liked video does nothing.
        if (Utils.isCanClick("mPonitCount2") && !this.adapter.interactionDb.isPoint(this.videoInfo.videoId)) {

                this.holder.favoriteCount.setCompoundDrawables(this.adapter.loadDrawable(R.drawable.like_on), null, null, null);
                this.holder.favoriteCount.setTextColor(this.adapter.context6.getResources().getColor(R.color.bg_color_personal_tab));
                // The shown number is parsed from the current text and incremented, e.g. "12"
                // becomes "13", so the text must be a plain integer.
                this.holder.favoriteCount.setText(new StringBuilder(String.valueOf(Integer.parseInt(this.holder.favoriteCount.getText().toString()) + 1)).toString());
            this.adapter.interactionDb.pointVideo(this.videoInfo.videoId, this.adapter.pointSource);
            this.adapter.followBizModel.addPoint(this.videoInfo.videoId);
        }
    }
}
