// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.text.TextRenderer): receives caption text.
package com.google.android.exoplayer.text;

public interface TextRenderer {

    void onText(String text);
}
