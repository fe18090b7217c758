/*
 * Completes one slide started by PendingItemAnimator.animateMoveView: when it ends, it reports the
 * move as finished and removes the holder from the running moves, then lets the animator check
 * whether everything is done.
 */
package tv.milerio.mobile.widget.rv;

import android.support.v4.view.ViewCompat;
import android.view.View;

import tv.milerio.mobile.widget.rv.PendingItemAnimator.EmptyAnimatorListener;

class MoveListener extends EmptyAnimatorListener {

    final PendingItemAnimator owner;
    final int fromDx;
    final int fromDy;
    final RecyclerView.ViewHolder holder;

    MoveListener(PendingItemAnimator pendingItemAnimator, int fromDx, int fromDy, RecyclerView.ViewHolder holder) {
        this.owner = pendingItemAnimator;
        this.fromDx = fromDx;
        this.fromDy = fromDy;
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(View view) {
        // Only the axes that actually moved are reset, matching the axes animateMoveView animated.
        if (fromDx != 0) {
            ViewCompat.setTranslationX(view, 0.0F);
        }

        if (fromDy != 0) {
            ViewCompat.setTranslationY(view, 0.0F);
        }

    }

    @Override
    public void onAnimationEnd(View view) {
        this.owner.dispatchMoveFinished(this.holder);
        this.owner.moveAnimations.remove(this.holder);
        this.owner.dispatchIfFinished();
    }
}
