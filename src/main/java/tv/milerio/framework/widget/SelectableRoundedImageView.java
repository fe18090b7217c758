/*
 * Keeps per-corner radii in pixels and, on each draw, clips the canvas to a rounded rectangle the
 * size of the view before ImageView draws, then restores the canvas. The radii start at zero, so
 * corners are square until setCornerRadiiDP is called.
 */
package tv.milerio.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners are rounded with their own radii (in dp).
 */
public class SelectableRoundedImageView extends ImageView {

    /**
     * Eight values, an x and y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadiiDP(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float density = getResources().getDisplayMetrics().density;
        float[] dp = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // The same value for x and y gives circular corners; 8 dp at density 2.0 becomes 16
            // px.
            radii[2 * i] = dp[i] * density;
            radii[2 * i + 1] = dp[i] * density;
        }
        // Requests a redraw so the new clip is used.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the clip follows changes to the view's size.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring removes the clip so drawing after this call is not cut to the rounded shape.
        canvas.restoreToCount(save);
    }
}
