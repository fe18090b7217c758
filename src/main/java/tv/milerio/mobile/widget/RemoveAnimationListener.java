/*
 * Finishes the animated removal of a game row: when the animation ends it deletes the item at the
 * captured position, resets the list so it redraws and calls the adapter's empty listener.
 */
package tv.milerio.mobile.widget;

import android.view.animation.Animation;

import java.util.List;

import tv.milerio.mobile.bizmodel.model.GameInfo;

class RemoveAnimationListener implements Animation.AnimationListener {
    final GameListAdapter adapter;
    final int position;

    RemoveAnimationListener(GameListAdapter gameListAdapter, int position) {
        super();
        this.adapter = gameListAdapter;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        List<GameInfo> list = this.adapter.getItemList();
        // Index-based removal using the position captured when the row was bound.
        list.remove(this.position);
        this.adapter.setItemList(list);
        this.adapter.emptyListener.showEmpty();
        animation.cancel();
    }
}
