/*
 * Maps time to HLS segments: the constructor totals segment durations and precomputes the
 * milliseconds before each segment, then lookups turn a millisecond time into a segment index,
 * start time or per-mille position.
 */
package tv.milerio.mobile.player.hls;

import android.util.SparseArray;

public class TsSegmentIndex {
    private SparseArray<TsSegment> segments;

    /**
     * 播放时长
     */
    private float totalDuration = 0;

    /**
     * Key i holds the milliseconds before segment i, e.g. durations 10, 8, 6 s give 0, 10000,
     * 18000.
     */
    private SparseArray<Long> beforeDurationArray = new SparseArray<Long>();

    public TsSegmentIndex(SparseArray<TsSegment> tsSegArray) {
        segments = tsSegArray;
        totalDuration = 0;
        // Keys of tsSegArray must run from 0 to size-1, since get(i) looks up by key, not by
        // position.
        for (int i = 0; i < segments.size(); i++) {
            totalDuration += segments.get(i).duration;
            beforeDurationArray.put(i, (long) getDurationBeforeIndex(i));
        }
        // Durations are summed in seconds, so the 24 s above becomes 24000 ms here.
        totalDuration = totalDuration * 1000;
    }

    public SparseArray<TsSegment> getmTSSegSparseArray() {
        return segments;
    }

    public SparseArray<Long> getmTSBeforeDurationArray() {
        return beforeDurationArray;
    }


    /**
     * 功能：通过index返回文件名称
     *
     * @param index
     * @return 如果存在返回文件名称，否则返回null
     */
    public String getTSFileNameByIndex(int index) {
        String fileName = null;
        if (index < segments.size())
            fileName = segments.get(index).fileName;
        return fileName;
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    public int size() {
        return segments.size();
    }

    public int getPermillageByMilliseconds(long milliseconds) {
        // Milliseconds scaled by 1000 and divided by total milliseconds gives
        // per-mille.
        int permillage = (int) (milliseconds * 1000 / totalDuration);
        return permillage;

    }

    public float getStartTimeByIndex(int index) {
        if (index < 0 || index >= segments.size())
            return 0;
        return segments.get(index).startTime * 1000;
    }


    /**
     * Find the starting Ts segment index.
     *
     * @return The index of the found Ts.
     */
    public int getStartIndex(int startTime) {
        // Negative times give -1, times at or past the total give the last index, and a time
        // inside no segment's range also gives -1.
        int startIndex = -1;
        if (startTime < 0) {
            startIndex = -1;
        } else if (startTime >= totalDuration) { // 播放结束
            startIndex = segments.size() - 1;
        } else {
            for (int i = 0; i < segments.size(); i++) {
                TsSegment seg = segments.get(i);
                // Ranges are half-open in milliseconds: with starts at 0, 10 and 18 s, 12000
                // matches index 1 and 18000 matches index 2.
                if (startTime >= seg.startTime * 1000 && startTime < seg.startTime * 1000 + seg.duration * 1000) {
                    startIndex = i;
                    break;
                }
            }
        }
        return startIndex;
    }

    /**
     * Sum of the durations, in milliseconds, of all segments before the given index.
     */
    private float getDurationBeforeIndex(int index) {
        float duration = 0;
        // Index 0 or -1 yields 0; null entries are skipped below.
        if (segments == null || segments.size() <= 0 || index == -1)
            return duration;
        SparseArray<TsSegment> tsSegments = segments;
        for (int i = index - 1; i >= 0; i--) {
            TsSegment tsSegment = tsSegments.get(i);
            duration = tsSegment != null ? duration += tsSegment.duration * 1000 : duration;
        }
        return duration;
    }

    /**
     * Same half-open search as getStartIndex without its range checks, so a time outside every
     * segment gives -1.
     */
    public int index(int time) {
        int startIndex = -1;
        for (int i = 0; i < segments.size(); i++) {
            TsSegment seg = segments.get(i);
            if (time >= seg.startTime * 1000 && time < seg.startTime * 1000 + seg.duration * 1000) {
                startIndex = i;
                break;
            }
        }
        return startIndex;
    }
}
