/*
 * Turns a tap on a list row into the fragment's own callback. It looks up the VideoInfo at that
 * position in the fragment's adapter and forwards both to itemClickListener when one is set.
 */
package tv.milerio.mobile.fragment;

import android.view.View;
import android.widget.AdapterView;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

class GuessVideoItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        VideoInfo videoinfo = (VideoInfo) fragment.adapter.getItem(i);
        if (fragment.itemClickListener != null)
            fragment.itemClickListener.onItemClick(i, videoinfo);
    }

    final GuessVideoFragment fragment;

    GuessVideoItemClickListener(GuessVideoFragment fragment) {
        this.fragment = fragment;
    }
}
