/*
 * Starts the slide of each move queued in moveInfoAnimations, then empties that list. The loop's
 * update clause runs the animation after each next(), so each MoveInfo is started once.
 */
package tv.milerio.mobile.widget.rv;

import java.util.Iterator;

import tv.milerio.mobile.widget.rv.PendingItemAnimator.MoveInfo;

class MoveRunnable implements Runnable {

    final PendingItemAnimator owner;

    MoveRunnable(PendingItemAnimator pendingItemAnimator) {
        owner = pendingItemAnimator;
    }

    @Override
    public void run() {
        MoveInfo moveInfo;
        // The update clause uses the moveInfo assigned in the body, so it always acts on the
        // element just fetched.
        for (Iterator<MoveInfo> iterator = owner.moveInfoAnimations.iterator(); iterator.hasNext(); owner.animateMoveView(moveInfo.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY)) {
            moveInfo = iterator.next();
        }

        owner.moveInfoAnimations.clear();
    }
}
