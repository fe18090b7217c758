// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.MediaCodecTrackRenderer), with the two static
// fields the app's modified copy of the library had (the app sets them; nothing here decodes, so nothing reads them).
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public static boolean mReleaseAudio;
    public static int mAACCount;

    protected MediaCodecTrackRenderer(SampleSource source) {
        super(source);
    }
}
