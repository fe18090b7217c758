/*
 * A RecyclerView item animator that fades removed items out, slides moved items back into place
 * and fades added items in; changes finish at once. The animate calls only queue holders in the
 * pending lists. runPendingAnimations then starts the removals at once, the moves after the remove
 * duration, and the additions after the remove and move durations. Batches waiting for their
 * delayed runnable sit in moveInfoAnimations and additionAnimations, and started ones sit in the
 * three running lists. Listeners drop each holder on end and call dispatchIfFinished, which
 * reports completion once all five lists are empty.
 */
package tv.milerio.mobile.widget.rv;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingItemAnimator extends SimpleItemAnimator {

    /**
     * Holders queued by animateRemove, animateAdd and animateMove since the last
     * runPendingAnimations call.
     */
    private ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    /**
     * Batches handed off by runPendingAnimations whose delayed runnable has not started them yet.
     */
    ArrayList<RecyclerView.ViewHolder> additionAnimations = new ArrayList<>();
    ArrayList<MoveInfo> moveInfoAnimations = new ArrayList<>();
    /**
     * Holders whose view animation is running; each is removed by its listener or by
     * endAnimation(s).
     */
    ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();

    @Override
    public void runPendingAnimations() {
        boolean removalsPending = !this.pendingRemovals.isEmpty();
        boolean movesPending = !this.pendingMoves.isEmpty();
        boolean additionsPending = !this.pendingAdditions.isEmpty();
        // With nothing queued, nothing is started and no finish is dispatched here.
        if (removalsPending || movesPending || additionsPending) {
            Iterator iterator = this.pendingRemovals.iterator();
            while (iterator.hasNext()) {
                this.animateRemoveView((RecyclerView.ViewHolder) iterator.next());
            }

            this.pendingRemovals.clear();
            // Moves start after removals, additions after both.
            if (movesPending) {
                this.moveInfoAnimations.addAll(this.pendingMoves);
                this.pendingMoves.clear();
                MoveRunnable runnable = new MoveRunnable(this);
                // The move batch is posted on the first moving view so it starts one remove
                // duration later; e.g. with a remove duration of 120 ms the slides begin at 120
                // ms.
                if (removalsPending) {
                    ViewCompat.postOnAnimationDelayed(((MoveInfo) this.moveInfoAnimations
                            .get(0)).holder.itemView,
                            runnable, this.getRemoveDuration());
                } else {
                    runnable.run();
                }
            }

            if (additionsPending) {
                this.additionAnimations.addAll(this.pendingAdditions);
                this.pendingAdditions.clear();
                AddRunnable runnable = new AddRunnable(this);
                if (!removalsPending && !movesPending) {
                    runnable.run();
                } else {
                    View view = ((RecyclerView.ViewHolder) this.additionAnimations
                            .get(0)).itemView;
                    // The delays add up; e.g. a remove duration of 120 ms and a move duration of
                    // 250 ms delay the additions by 370 ms, and with moves only the delay is just
                    // the move duration.
                    long additionDelay = removalsPending ? this.getRemoveDuration() : 0L;
                    long moveDelay = movesPending ? this.getMoveDuration() : 0L;
                    ViewCompat.postOnAnimationDelayed(view, runnable,
                            additionDelay + moveDelay);
                }
            }

        }
    }

    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        this.pendingRemovals.add(holder);
        // Returning true tells RecyclerView to call runPendingAnimations later.
        return true;
    }

    private void animateRemoveView(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Any animation already running on this view is cancelled so the fade-out replaces it.
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).setDuration(this.getRemoveDuration()).alpha(0.0F).setListener(new RemoveListener(this, holder)).start();
        this.removeAnimations.add(holder);
    }

    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // The view is made invisible now so it does not show at full alpha before its delayed
        // fade-in starts.
        ViewCompat.setAlpha(holder.itemView, 0.0F);
        this.pendingAdditions.add(holder);
        return true;
    }

    final void animateAddView(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        ViewCompat.animate(view).alpha(1.0F).setDuration(this.getAddDuration()).setListener(new AddListener(this, holder)).start();
        this.addAnimations.add(holder);
    }

    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // e.g. a move from (0,100) to (0,40) gives deltaY -60, so the view is shifted by +60 to
        // stay where it was drawn, and later slides back to 0.
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With no displacement the move is finished at once, and false tells RecyclerView that
        // nothing here needs runPendingAnimations.
        if (deltaX == 0 && deltaY == 0) {
            this.dispatchMoveFinished(holder);
            return false;
        } else {
            if (deltaX != 0) {
                ViewCompat.setTranslationX(view, (float) (-deltaX));
            }

            if (deltaY != 0) {
                ViewCompat.setTranslationY(view, (float) (-deltaY));
            }

            this.pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
            return true;
        }
    }

    /**
     * Changes are not animated: both holders finish at once, so nothing waits for
     * runPendingAnimations.
     */
    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
            int fromLeft, int fromTop, int toLeft, int toTop) {
        this.dispatchChangeFinished(oldHolder, true);
        // A null newHolder, or one that is the same as oldHolder, gets no second finish.
        if (newHolder != null && newHolder != oldHolder) {
            this.dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    final void animateMoveView(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        ViewCompat.animate(view).cancel();
        // Only displaced axes get a target of 0; each slides from the offset animateMove set on
        // that axis.
        if (deltaX != 0) {
            ViewCompat.animate(view).translationX(0.0F);
        }

        if (deltaY != 0) {
            ViewCompat.animate(view).translationY(0.0F);
        }

        ViewCompat.animate(view).setDuration(this.getMoveDuration()).setListener(new MoveListener(this, deltaX, deltaY, holder)).start();
        this.moveAnimations.add(holder);
    }

    /**
     * Forces one holder to its end state: cancels its view animation, resets translation or alpha
     * for whichever running list holds it, dispatches the matching finish and removes it from that
     * list.
     */
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        if (this.moveAnimations.contains(holder)) {
            ViewCompat.setTranslationY(view, 0.0F);
            ViewCompat.setTranslationX(view, 0.0F);
            this.dispatchMoveFinished(holder);
            this.moveAnimations.remove(holder);
        }

        if (this.removeAnimations.contains(holder)) {
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchRemoveFinished(holder);
            this.removeAnimations.remove(holder);
        }

        if (this.addAnimations.contains(holder)) {
            ViewCompat.setAlpha(view, 1.0F);
            this.dispatchAddFinished(holder);
            this.addAnimations.remove(holder);
        }

        this.dispatchIfFinished();
    }

    public boolean isRunning() {
        // Counts the batches that have not started yet, so dispatchIfFinished stays silent while a
        // delayed runnable is still waiting.
        return !this.moveAnimations.isEmpty() || !this.removeAnimations.isEmpty() || !this.addAnimations.isEmpty() || !this.moveInfoAnimations.isEmpty() || !this.additionAnimations.isEmpty();
    }

    final void dispatchIfFinished() {
        if (!this.isRunning()) {
            this.dispatchAnimationsFinished();
        }

    }

    public void endAnimations() {
        if (this.isRunning()) {

            // Each list is walked from its end, so removing the current holder does not shift the
            // indices still to visit.
            int i = moveAnimations.size() - 1;
            RecyclerView.ViewHolder holder;
            View view;

            while (i >= 0) {
                holder = moveAnimations.get(i);
                view = holder.itemView;
                // The listener is detached before the cancel so its end handling does not run for
                // this holder; the finish is dispatched here once instead.
                ViewCompat.animate(view).setListener(null);
                ViewCompat.animate(view).cancel();
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                dispatchMoveFinished(holder);
                moveAnimations.remove(holder);
                --i;
            }

            i = removeAnimations.size() - 1;

            while (i >= 0) {
                holder = removeAnimations.get(i);
                view = holder.itemView;
                ViewCompat.animate(view).setListener(null);
                ViewCompat.animate(view).cancel();
                ViewCompat.setAlpha(view, 1.0F);
                dispatchRemoveFinished(holder);
                removeAnimations.remove(holder);
                --i;
            }

            i = addAnimations.size() - 1;

            while (i >= 0) {
                holder = addAnimations.get(i);
                view = holder.itemView;
                ViewCompat.animate(view).setListener(null);
                ViewCompat.animate(view).cancel();
                ViewCompat.setAlpha(view, 1.0F);
                dispatchAddFinished(holder);
                addAnimations.remove(holder);
                --i;
            }

            // Unstarted batches are finished at once. A delayed runnable that fires later finds
            // empty lists and does nothing.
            for (MoveInfo info : moveInfoAnimations) {
                view = info.holder.itemView;
                ViewCompat.setTranslationY(view, 0.0F);
                ViewCompat.setTranslationX(view, 0.0F);
                dispatchMoveFinished(info.holder);
            }
            moveInfoAnimations.clear();
            for (RecyclerView.ViewHolder pending : additionAnimations) {
                ViewCompat.setAlpha(pending.itemView, 1.0F);
                dispatchAddFinished(pending);
            }
            additionAnimations.clear();
            // Sent once, after every list has been emptied.
            this.dispatchAnimationsFinished();
        }
    }

    /**
     * No-op listener base, so each subclass overrides only the callbacks it needs.
     */
    static class EmptyAnimatorListener implements ViewPropertyAnimatorListener {

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }

    /**
     * One queued move: the holder with its old and new positions, kept until MoveRunnable starts
     * it.
     */
    static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX;
        public int fromY;
        public int toX;
        public int toY;

        private MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

    }
}
