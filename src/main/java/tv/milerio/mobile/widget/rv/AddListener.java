/*
 * Completes one fade-in started by PendingItemAnimator.animateAddView: when it ends, it reports
 * the add as finished, drops the holder from the running adds and lets the animator report if
 * nothing else remains.
 */
package tv.milerio.mobile.widget.rv;

import android.support.v4.view.ViewCompat;
import android.view.View;

import tv.milerio.mobile.widget.rv.PendingItemAnimator.EmptyAnimatorListener;

class AddListener extends EmptyAnimatorListener {

    final PendingItemAnimator owner;
    final RecyclerView.ViewHolder holder;

    AddListener(PendingItemAnimator pendingItemAnimator, RecyclerView.ViewHolder holder) {
        this.owner = pendingItemAnimator;
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(View view) {
        // Restoring full alpha keeps a cancelled fade from leaving the item half transparent.
        ViewCompat.setAlpha(view, 1.0F);
    }

    @Override
    public void onAnimationEnd(View view) {
        this.owner.dispatchAddFinished(this.holder);
        this.owner.addAnimations.remove(this.holder);
        this.owner.dispatchIfFinished();
    }
}
