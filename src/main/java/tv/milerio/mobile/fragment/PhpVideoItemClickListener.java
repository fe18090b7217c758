/*
 * Opens VideoDetailActivity for the tapped row of a PhpVideoFragment's video list. Only the row's
 * videoId is passed, under the "intent_key_videoid" extra.
 */
package tv.milerio.mobile.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.utils.Utils;

class PhpVideoItemClickListener implements AdapterView.OnItemClickListener {
    final PhpVideoFragment fragment;

    PhpVideoItemClickListener(PhpVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VideoInfo videoInfo = (VideoInfo) fragment.videoAdapter.getItem(position);
        // A null item or a missing network makes the tap do nothing.
        if (videoInfo != null && Utils.isNetWorkAvailable()) {
            Intent detailIntent = new Intent(fragment.getActivity(), VideoDetailActivity.class);
            detailIntent.putExtra("intent_key_videoid", videoInfo.videoId);
            // The activity is started through the fragment's host activity, so getActivity() must
            // return non-null when the tap arrives.
            fragment.getActivity().startActivity(detailIntent);
        }
    }
}
