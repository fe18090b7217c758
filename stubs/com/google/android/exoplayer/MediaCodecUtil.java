// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.MediaCodecUtil): only its checked exception.
package com.google.android.exoplayer;

public class MediaCodecUtil {

    public static class DecoderQueryException extends Exception {
    }
}
