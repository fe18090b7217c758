/*
 * Builds the renderers that play one URI through a single extractor. A sample source reads the URI
 * with the given user agent and feeds both a video and an audio MediaCodec renderer. An optional
 * caption renderer draws onto the supplied TextView. The player calls buildRenderers and gets the
 * array back through its callback, with audio at the volume passed to the constructor.
 */
package tv.milerio.mobile.player.hls;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class ExtractorRendererBuilder implements HlsPlayer.RendererBuilder {

	  /**
	   * Buffer size handed to the sample source: 10 * 1024 * 1024 = 10,485,760 bytes.
	   */
	  private static final int BUFFER_SIZE = 10 * 1024 * 1024;

	  private final Context context;
	  private final String userAgent;
	  private final Uri uri;
	  private final TextView textView;
	  private final Extractor extractor;
	  private final float volume;

	  public ExtractorRendererBuilder(Context context, String userAgent, Uri uri, TextView textView,
	      Extractor extractor,float volume) {
	    this.context = context;
	    this.userAgent = userAgent;
	    this.uri = uri;
	    this.textView = textView;
	    this.extractor = extractor;
	    this.volume = volume;
	  }

	  @Override
	  public void buildRenderers(HlsPlayer player, HlsPlayer.RendererBuilderCallback callback) {
	    DataSource dataSource = new DefaultUriDataSource(context, userAgent);
	    ExtractorSampleSource sampleSource = new ExtractorSampleSource(
	        uri, dataSource, extractor, 2, BUFFER_SIZE);
	    // Video and audio renderers share the one sample source, and both report events on the
	    // player's main handler to the player itself as listener.
	    MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(sampleSource,
	        null, true, 1,
	        5000, null, player.getMainHandler(), player, 50);
	    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
	        null, true, player.getMainHandler(), player,volume);
	    // Captions are built only when a TextView was given; otherwise slot 4 receives null.
	    CaptionRenderer captionRenderer = textView != null ? new CaptionRenderer(textView, player,
	        videoRenderer) : null;

	    // Build the renderer array to pass to the player.
	    TrackRenderer[] renderers = new TrackRenderer[5];
	    // The array has five slots but only indices 0, 1 and 4 are assigned; slots 2 and 3 stay
	    // null.
	    renderers[0] = videoRenderer;
	    renderers[1] = audioRenderer;
	    renderers[4] = captionRenderer;
	    callback.onRenderers(null, null, renderers);
	  }

}
