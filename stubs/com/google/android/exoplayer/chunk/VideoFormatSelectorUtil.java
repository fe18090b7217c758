// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.chunk.VideoFormatSelectorUtil): with no decoder to
// query, every format is playable, so all indices are selected in order.
package com.google.android.exoplayer.chunk;

import android.content.Context;

import com.google.android.exoplayer.MediaCodecUtil;

import java.util.List;

public final class VideoFormatSelectorUtil {

    private VideoFormatSelectorUtil() {
    }

    /**
     * Every format is kept and both filter arguments are ignored; ExoPlayer drops formats the
     * device cannot decode.
     */
    public static int[] selectVideoFormatsForDefaultDisplay(Context context, List<?> formats,
            String[] allowedContainerMimeTypes, boolean filterHdFormats) throws MediaCodecUtil.DecoderQueryException {
        int[] indices = new int[formats.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
        return indices;
    }
}
