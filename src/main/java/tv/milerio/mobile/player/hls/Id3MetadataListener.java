/*
 * Forwards ID3 metadata from an ExoPlayer metadata renderer to the listener held by the given
 * HlsPlayer; the metadata is dropped while that listener is null.
 */
package tv.milerio.mobile.player.hls;

import com.google.android.exoplayer.metadata.MetadataTrackRenderer;

import java.util.Map;

class Id3MetadataListener implements MetadataTrackRenderer.MetadataRenderer<Map<String, Object>> {

    final HlsPlayer player;

    Id3MetadataListener(HlsPlayer player) {
        this.player = player;
    }

    @Override
    public void onMetadata(Map<String, Object> metadata) {
        if (player.metadataListener != null) {
            player.metadataListener.onId3Metadata(metadata);
        }
    }

}
