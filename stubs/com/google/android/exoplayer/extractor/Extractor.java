// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.extractor.Extractor): the type of a container
// extractor (nothing is demuxed here).
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
