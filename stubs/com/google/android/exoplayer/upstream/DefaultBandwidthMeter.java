// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.upstream.DefaultBandwidthMeter): only the type the
// data and chunk sources take; no bandwidth is estimated (the stand-in never switches variants).
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter {
}
