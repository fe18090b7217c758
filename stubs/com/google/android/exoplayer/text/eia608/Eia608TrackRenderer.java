// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.text.eia608.Eia608TrackRenderer): a renderer slot
// for EIA-608 captions; nothing is demuxed here, so its TextRenderer is never called.
package com.google.android.exoplayer.text.eia608;

import android.os.Looper;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.TextRenderer;

public class Eia608TrackRenderer extends TrackRenderer {

    public Eia608TrackRenderer(SampleSource source, TextRenderer textRenderer, Looper textRendererLooper) {
        super(source);
    }
}
