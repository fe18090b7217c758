/*
 * Plain record of one HLS segment; TsSegmentIndex treats duration and startTime as seconds,
 * multiplying them by 1000 to get milliseconds.
 */
package tv.milerio.mobile.player.hls;

public  class TsSegment {
    /**
     * segment 序号
     */
    public int index;
    /**
     * segment 时间间隔
     */
    public float duration;
    /**
     * segment 文件名称
     */
    public String fileName;
    /**
     * segment 起始时间
     */
    public float startTime;

    @Override
    public String toString() {
        return "M3u8ts [mIndex=" + index + ", mDuration=" + duration
                + ", mFileName=" + fileName + ", mStartTime=" + startTime
                + "]";
    }

}
