// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.metadata.Id3Parser): the ID3 parser's type.
package com.google.android.exoplayer.metadata;

import java.util.Map;

public final class Id3Parser implements MetadataParser<Map<String, Object>> {
}
