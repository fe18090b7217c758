// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.extractor.ExtractorSampleSource): one stream of
// unknown duration, fetched whole as a single segment.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;

public class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final DataSource dataSource;

    /**
     * The extractor, renderer count and buffer size are ignored, because nothing is demuxed or
     * buffered.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Extractor extractor, int downstreamRendererCount,
            int requestedBufferSize) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    @Override
    public void prepare() {
    }

    @Override
    public long getDurationMs() {
        // This value is fixed, whereas the library's source reports the duration that its
        // extractor finds in the stream.
        return ExoPlayer.UNKNOWN_TIME;
    }

    @Override
    public int getSegmentCount() {
        return 1;
    }

    @Override
    public long getSegmentStartMs(int index) {
        return 0;
    }

    @Override
    public void loadSegment(int index) throws IOException {
        InputStream in = dataSource.open(uri);
        try {
            byte[] buffer = new byte[16 * 1024];
            while (in.read(buffer) != -1) {
                // the bytes are only fetched
            }
        } finally {
            in.close();
        }
    }
}
