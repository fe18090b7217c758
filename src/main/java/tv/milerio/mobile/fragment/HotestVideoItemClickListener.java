/*
 * Opens the video detail screen for a tapped row. The VideoInfo at that position comes from the
 * fragment's videoAdapter. Only when it is non-null and the network is available is an intent
 * started from the fragment's activity, carrying its videoId under "intent_key_videoid".
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class HotestVideoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GamedetailVideoHotestFragment fragment;

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        VideoInfo videoinfo = (VideoInfo) fragment.videoAdapter.getItem(i);
        if (videoinfo != null && Utils.isNetWorkAvailable()) {
            Intent intent = new Intent(fragment.getActivity(), tv.milerio.mobile.activity.VideoDetailActivity.class);
            intent.putExtra("intent_key_videoid", videoinfo.videoId);
            fragment.getActivity().startActivity(intent);
        }
    }

    HotestVideoItemClickListener(GamedetailVideoHotestFragment fragment) {
        this.fragment = fragment;
    }
}
