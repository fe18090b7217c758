/*
 * Builds the ExoPlayer renderer set for an HLS stream in two steps. buildRenderers stores the
 * player and callback, then loads the playlist once on the player's main looper. When the playlist
 * arrives, onSingleManifest picks the variants the display can decode and wires one shared chunk
 * and sample source into the video, audio, EIA-608, ID3 and optional caption renderers. It then
 * hands them all to the callback, and a playlist or decoder query failure goes to the callback's
 * error method instead. The constructor only stores its arguments, so buildRenderers must run
 * before either manifest callback can.
 */
package tv.milerio.mobile.player.hls;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.Id3Parser;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

public class HlsRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist>, HlsPlayer.RendererBuilder {

  /**
   * Passed to HlsSampleSource as a byte count, 18 × 1024 × 1024.
   */
  private static final int BUFFER_SEGMENT_SIZE = 18874368;

  private final Context context;
  private final String userAgent;
  private final String manifestUrl;
  private final TextView captionView;
  private final AudioCapabilities audioCapabilities;
  private final float volume;

  /**
   * Set by buildRenderers and read by both manifest callbacks, so it stays null until
   * buildRenderers has run.
   */
  private HlsPlayer player;
  private HlsPlayer.RendererBuilderCallback rendererCallback;
  /**
   * Passed to HlsSampleSource next to the buffer size; 40000 ms is 40 seconds.
   */
  private static final long MIN_BUFFER_DURATION_MS = 40000l;

  public HlsRendererBuilder(Context context, String userAgent, String manifestUrl,
    TextView captionView, AudioCapabilities audioCapabilities, float volume) {
    this.context = context;
    this.userAgent = userAgent;
    this.manifestUrl = manifestUrl;
    this.captionView = captionView;
    this.audioCapabilities = audioCapabilities;
    this.volume = volume;
  }


  @Override
  public void buildRenderers(HlsPlayer player, HlsPlayer.RendererBuilderCallback callback) {
    this.player = player;
    this.rendererCallback = callback;
    HlsPlaylistParser parser = new HlsPlaylistParser();
    ManifestFetcher<HlsPlaylist> playlistFetcher = new ManifestFetcher<>(manifestUrl,
        new DefaultUriDataSource(context, userAgent), parser);
    // singleLoad delivers its result on the given looper, so onSingleManifest and
    // onSingleManifestError run on the player's main thread.
    playlistFetcher.singleLoad(player.getMainHandler().getLooper(), this);
  }

  @Override
  public void onSingleManifestError(IOException e) {
    rendererCallback.onRenderersError(e);
  }

  @Override
  public void onSingleManifest(HlsPlaylist manifest) {
    Handler mainHandler = player.getMainHandler();
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    // Stays null for a media playlist, which has no variants to choose from; only a master
    // playlist gets filtered.
    int[] variantIndices = null;
    if (manifest instanceof HlsMasterPlaylist) {
      HlsMasterPlaylist masterPlaylist = (HlsMasterPlaylist) manifest;
      try {
        // Keeps the indices of the variants that the default display and its decoders can handle;
        // if the decoder query fails, the error is reported and no renderers are built.
        variantIndices = VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(context,
            masterPlaylist.variants, null, false);
      } catch (MediaCodecUtil.DecoderQueryException e) {
        rendererCallback.onRenderersError(e);
        return;
      }
    }

    DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
    HlsChunkSource chunkSource = new HlsChunkSource(dataSource, manifestUrl, manifest,
        bandwidthMeter, variantIndices, 1, audioCapabilities);
    // This single sample source feeds every renderer below, so they all read from the same chunk
    // source and bandwidth meter.
    HlsSampleSource sampleSource = new HlsSampleSource(chunkSource, true, 3, BUFFER_SEGMENT_SIZE, MIN_BUFFER_DURATION_MS,
        mainHandler, player, 0);
    MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(sampleSource,
        1, 5000L, mainHandler, player, 50);
    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
        volume);
    MetadataTrackRenderer id3Renderer = new MetadataTrackRenderer<>(sampleSource,
        new Id3Parser(), player.getMetadataRenderer(), mainHandler.getLooper());
    Eia608TrackRenderer closedCaptionRenderer = new Eia608TrackRenderer(sampleSource, player,
        mainHandler.getLooper());
    // Without a caption view no caption renderer is made, and slot 4 of the array handed to the
    // callback is null.
    CaptionRenderer captionRenderer = captionView != null ? new CaptionRenderer(captionView, player, videoRenderer): null;

    TrackRenderer[] renderers = new TrackRenderer[5];
    renderers[0] = videoRenderer;
    renderers[1] = audioRenderer;
    renderers[2] = closedCaptionRenderer;
    renderers[3] = id3Renderer;
    renderers[4] = captionRenderer;
    rendererCallback.onRenderers((String[][]) null, null, renderers);
  }

}
