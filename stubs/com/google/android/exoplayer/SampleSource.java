// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.SampleSource): here a source is a timeline of
// segments the engine loads (no samples are extracted: nothing is decoded).
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {

    /** Loads what the source needs to know its segments. Blocks; called on a worker thread. */
    void prepare() throws IOException;

    /** Total duration in ms, or ExoPlayer.UNKNOWN_TIME. Valid after prepare. */
    long getDurationMs();

    int getSegmentCount();

    long getSegmentStartMs(int index);

    /** Fetches segment index whole. Blocks; called on a worker thread. */
    void loadSegment(int index) throws IOException;
}
