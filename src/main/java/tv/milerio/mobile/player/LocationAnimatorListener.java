/*
 * Animation frame callback that moves a view between two points through DragTouchListener's
 * setViewPosition.
 */
package tv.milerio.mobile.player;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

class LocationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DragTouchListener owner;
    final IntEvaluator evaluator;
    final int sx;
    final int ex;
    final int sy;
    final int ey;
    final View view;

    LocationAnimatorListener(DragTouchListener owner, IntEvaluator evaluator,
                             int sx, int ex, int sy, int ey, View view) {
        this.owner = owner;
        this.evaluator = evaluator;
        this.sx = sx;
        this.ex = ex;
        this.sy = sy;
        this.ey = ey;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator counts from 1 to 100, so the fraction runs from 0.01 to 1.0 and the last
        // frame lands exactly on the end. Example: value 50 with sx 0 and ex 200 gives cx 100.
        float animatedFraction = (Integer) valueAnimator.getAnimatedValue() / 100f;
        int cx = evaluator.evaluate(animatedFraction, sx, ex);
        int cy = evaluator.evaluate(animatedFraction, sy, ey);
        owner.setViewPosition(view, cx, cy);
    }
}
