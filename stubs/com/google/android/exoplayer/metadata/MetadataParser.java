// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.metadata.MetadataParser): the type of a metadata
// format's parser (nothing is demuxed here, so no metadata reaches it).
package com.google.android.exoplayer.metadata;

public interface MetadataParser<T> {
}
