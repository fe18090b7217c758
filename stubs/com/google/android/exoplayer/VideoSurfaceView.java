// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer.VideoSurfaceView): a SurfaceView that keeps the
// video's width/height ratio inside the space it is measured to.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Any mismatch is corrected here, whereas the library's view leaves the measured size alone when
 * the two ratios differ by at most 1%.
 */
public class VideoSurfaceView extends SurfaceView {

    private float videoAspectRatio;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoWidthHeightRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio != 0 && width != 0 && height != 0) {
            if (videoAspectRatio > (float) width / height) {
                height = (int) (width / videoAspectRatio);
            } else {
                width = (int) (height * videoAspectRatio);
            }
            setMeasuredDimension(width, height);
        }
    }
}
