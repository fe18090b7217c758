// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.upstream.DataSource): opens the data at a URI.
// Each open is independent, so one source may serve several loads at once.
package com.google.android.exoplayer.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {

    /**
     * This returns a stream; ExoPlayer's open takes a DataSpec and returns a length.
     */
    InputStream open(Uri uri) throws IOException;
}
