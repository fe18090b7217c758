/*
 * Smooth scroller that asks its LinearLayoutManager for the direction to scroll toward a target
 * position.
 */
package tv.milerio.mobile.widget.rv;

import android.content.Context;
import android.graphics.PointF;

class SmoothScroller extends LinearSmoothScroller {

    final LinearLayoutManager manager;

    SmoothScroller(LinearLayoutManager linearLayoutManager, Context context) {
        super(context);
        this.manager = linearLayoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int i) {
        return manager.computeScrollVectorForPosition(i);
    }
}
