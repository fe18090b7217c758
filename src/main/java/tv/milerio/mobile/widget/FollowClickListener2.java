/*
 * Passes a tap on a game's follow icon to the adapter's action listener. The current user and
 * follow manager are read from the adapter at tap time, and the tap is ignored when no action
 * listener is set.
 */
package tv.milerio.mobile.widget;

import android.view.View;

import tv.milerio.mobile.bizmodel.model.GameInfo;

class FollowClickListener2 implements View.OnClickListener {

    final GameListAdapter2 owner;
    final GameInfo info;

    FollowClickListener2(GameListAdapter2 gameListAdapter2, GameInfo info2) {
        owner = gameListAdapter2;
        info = info2;
    }

    @Override
    public void onClick(View v) {
        if(owner.actionListener != null)
            owner.actionListener.followClick(v, owner.curUser, info, owner.followManager);
    }
}
