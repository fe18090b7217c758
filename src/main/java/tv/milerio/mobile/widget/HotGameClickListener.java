/*
 * Forwards a tap on a hot-game tile to the static game-click listener shared by GameListAdapter2,
 * when Utils.isCanClick accepts the "itemView" key. The position passed is the tile's bind
 * position in the RecyclerView, not a row of the outer list.
 */
package tv.milerio.mobile.widget;

import android.view.View;

import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.utils.Utils;

class HotGameClickListener implements View.OnClickListener {
    
    final GameListAdapter2.HotGameAdapter owner;
    final int position;
    final GameSimpleInfo info;
    
    HotGameClickListener(final GameListAdapter2.HotGameAdapter hotGameAdapter, final int pos, final GameSimpleInfo info2) {
        owner = hotGameAdapter;
        position = pos;
        info = info2;
    }

    @Override
    public void onClick(View v) {
        if(Utils.isCanClick("itemView")){
            GameListAdapter2.gameClickListener.onHotGameClick(position, info);
        }
    }
    
}
