/*
 * Completes one fade-out started by PendingItemAnimator.animateRemoveView, reporting it and
 * dropping the holder from the running removals.
 */
package tv.milerio.mobile.widget.rv;

import android.support.v4.view.ViewCompat;
import android.view.View;

import tv.milerio.mobile.widget.rv.PendingItemAnimator.EmptyAnimatorListener;

class RemoveListener extends EmptyAnimatorListener {

    final PendingItemAnimator owner;
    final RecyclerView.ViewHolder holder;

    RemoveListener(PendingItemAnimator pendingItemAnimator, RecyclerView.ViewHolder holder) {
        this.owner = pendingItemAnimator;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Alpha is restored before the remove is reported, so the view is not left fully
        // transparent afterwards.
        ViewCompat.setAlpha(view, 1.0F);
        this.owner.dispatchRemoveFinished(this.holder);
        this.owner.removeAnimations.remove(this.holder);
        this.owner.dispatchIfFinished();
    }
}
