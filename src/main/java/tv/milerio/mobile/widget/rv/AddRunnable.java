/*
 * Starts the fade-in of each holder queued in additionAnimations, then empties that list, so from
 * then on the adds are tracked through addAnimations.
 */
package tv.milerio.mobile.widget.rv;

import java.util.Iterator;

class AddRunnable implements Runnable {

    final PendingItemAnimator owner;

    AddRunnable(PendingItemAnimator pendingItemAnimator) {
        this.owner = pendingItemAnimator;
    }

    @Override
    public void run() {
        Iterator<RecyclerView.ViewHolder> iterator = this.owner.additionAnimations.iterator();
        while (iterator.hasNext()) {
            this.owner.animateAddView(iterator.next());
        }

        this.owner.additionAnimations.clear();
    }
}
