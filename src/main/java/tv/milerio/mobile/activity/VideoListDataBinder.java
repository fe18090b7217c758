/*
 * Feeds a loaded video list into the video list screen. The first item becomes the header video,
 * and the rest go to the activity's setVideoPairs. It then binds the header views through the list
 * adapter, sets the header badge by list type, and redraws the list.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.widget.BaseListAdapter2;
import tv.milerio.mobile.widget.HeaderAdapter;

class VideoListDataBinder extends HeaderAdapter {
    final VideoListActivity activity;

    VideoListDataBinder(VideoListActivity activity, ArrayList headerList, ArrayList mListData, BaseListAdapter2 adapter) {
        super(headerList, mListData, adapter);
        this.activity = activity;
    }

    @Override
    public void setData(List<?> list) {
        // A null or empty list changes nothing, not even a redraw.
        if (list == null || list.size() == 0) {
            return;
        }
        // Binding HeaderView with First VideoInfo.
        if (list.get(0) instanceof VideoInfo) {
            activity.headerVideo = (VideoInfo) list.get(0);
            // For example, with 7 items, item 0 becomes the header and items 1 to 6 go to
            // setVideoPairs.
            activity.setVideoPairs((List<VideoInfo>) (list.subList(1, list.size())));
            ((VideoListActivity.VideoAdapter) getListAdapter()).bindVideoInfo(activity.headerVideo,
                    activity.headerView,
                    activity.headerImage,
                    new TextView(activity),
                    activity.headerGameName,
                    activity.headerPlayCount, 1, null, null, null);
            // Hot shows the hot badge and Latest shows the new1 badge; any other type hides the
            // badge with GONE, so it takes no layout space.
            switch (activity.listType) {
                case Hot:
                    activity.headerSign.setVisibility(View.VISIBLE);
                    activity.headerSign.setImageResource(R.drawable.hot);
                    break;

                case Latest:
                    activity.headerSign.setVisibility(View.VISIBLE);
                    activity.headerSign.setImageResource(R.drawable.new1);
                    break;

                default:
                    activity.headerSign.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs even when the first item is not a VideoInfo, so the list still redraws.
        getListAdapter().notifyDataSetChanged();
    }
}
