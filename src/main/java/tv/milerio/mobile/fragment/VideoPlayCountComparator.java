/*
 * Orders videos by play count, highest first: with lhs at 100 and rhs at 200 compare returns 1, so
 * rhs sorts ahead, and equal counts return 0.
 */
package tv.milerio.mobile.fragment;

import java.util.Comparator;

import tv.milerio.mobile.bizmodel.model.VideoInfo;

/**
 * 视频播放量比较器
 */
class VideoPlayCountComparator implements Comparator<VideoInfo> {
    final SearchVideoFragment fragment;

    VideoPlayCountComparator(SearchVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(VideoInfo lhs, VideoInfo rhs) {
        return rhs.playCount > lhs.playCount ? 1 : rhs.playCount == lhs.playCount ? 0 : -1;
    }
}
