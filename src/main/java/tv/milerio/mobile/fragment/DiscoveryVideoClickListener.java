package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class DiscoveryVideoClickListener implements View.OnClickListener {
    final DiscoveryFragment.VideoListAdapter adapter;

    DiscoveryVideoClickListener(DiscoveryFragment.VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if (Utils.isCanClick("mOnVideoClickListener")) {
            // instanceof is false for null, so a view without a tag is ignored.
            if (obj instanceof VideoInfo) {
                VideoInfo videoInfo = (VideoInfo) obj;
                if (videoInfo != null && Utils.isNetWorkAvailable()) {
                    Intent intent = new Intent(this.adapter.fragment.getActivity(), VideoDetailActivity.class);
                    // Only the video id is passed to the detail screen.
                    intent.putExtra("intent_key_videoid", videoInfo.videoId);
                    this.adapter.fragment.getActivity().startActivity(intent);
                }
            }
        }
    }
}
