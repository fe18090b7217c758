// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.hls.HlsMasterPlaylist): the variant playlists'
// URLs (resolved), in playlist order.
package com.google.android.exoplayer.hls;

import java.util.List;

public final class HlsMasterPlaylist extends HlsPlaylist {

    public final List<String> variants;

    public HlsMasterPlaylist(String baseUri, List<String> variants) {
        super(baseUri);
        this.variants = variants;
    }
}
