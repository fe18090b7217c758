/*
 * Forwards a tap on one all-games row to the shared static game-click listener of
 * GameListAdapter2, but only when Utils.isCanClick accepts the click for the "convertView" key and
 * a listener is registered.
 */
package tv.milerio.mobile.widget;

import android.view.View;

import tv.milerio.mobile.bizmodel.model.GameInfo;
import tv.milerio.mobile.utils.Utils;

class AllGameClickListener implements View.OnClickListener {
    
    final GameListAdapter2 owner;
    /**
     * List position of the row, not the index into the all-games list: row 0 holds the hot-game
     * strip, so list position 3 refers to game index 2.
     */
    final int position;
    final GameInfo info;
    

    AllGameClickListener(GameListAdapter2 gameListAdapter2, int position2, GameInfo info2) {
        owner = gameListAdapter2;
        position = position2;
        info = info2;
    }

    @Override
    public void onClick(View v) {
        if(Utils.isCanClick("convertView")){
            if(GameListAdapter2.gameClickListener != null)
                GameListAdapter2.gameClickListener.onAllGameClick(position, info);
        }
    }
    
}
