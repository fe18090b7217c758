/*
 * Opens the video detail screen for a tapped search result, reading the VideoInfo from the
 * fragment's adapter at the tapped position and passing only its id.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

/**
 * 点击视频，进入视频详情页
 */
class SearchVideoItemClickListener implements AdapterView.OnItemClickListener {
    final SearchVideoFragment fragment;

    SearchVideoItemClickListener(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VideoInfo videoInfo = (VideoInfo) this.fragment.adapter.getItem(position);
        // A null item or an offline tap opens nothing.
        if (videoInfo != null && Utils.isNetWorkAvailable()) {
            Intent intent = new Intent(this.fragment.getActivity(), VideoDetailActivity.class);
            intent.putExtra("intent_key_videoid", videoInfo.videoId);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
