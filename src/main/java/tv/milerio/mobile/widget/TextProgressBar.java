/*
 * Draws the stock progress bar and then paints one line of text centred over it. setText stores
 * the text and invalidates, so the next onDraw measures it and centres it. Every constructor calls
 * initPaint once to set up the shared paint as black 12 sp text. setText and onDraw synchronize on
 * the instance.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a line of text drawn centred over it, such as the storage bar's
 * used and free sizes.
 */
public class TextProgressBar extends ProgressBar {

    /**
     * Text size in sp.
     */
    private static final int TEXT_SIZE_SP = 12;

    /**
     * Starts empty rather than null because onDraw calls text.length() on every draw.
     */
    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public TextProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        textPaint.setColor(0xFF000000);
        // scaledDensity turns sp into pixels and follows the user's font scale: 12 sp at a
        // scaledDensity of 2.0 gives 24 px.
        textPaint.setTextSize(TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized void setText(String text) {
        this.text = text;
        // Text changes only show after a redraw, so this schedules one.
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting left removes the ink's offset from the drawing origin: a width of 200, a
        // text width of 60 and a left of 1 give x = 70 - 1 = 69.
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        // top is negative above the baseline, so subtracting it moves the baseline down: a height
        // of 40, a text height of 12 and a top of -11 give y = 14 + 11 = 25.
        float y = (getHeight() - textBounds.height()) / 2f - textBounds.top;
        canvas.drawText(text, x, y, textPaint);
    }
}
