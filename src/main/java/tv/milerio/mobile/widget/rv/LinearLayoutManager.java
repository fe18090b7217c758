/*
 * Keeps the support LinearLayoutManager's layout and builds a new SmoothScroller for every smooth
 * scroll.
 */
package tv.milerio.mobile.widget.rv;

import android.content.Context;

/**
 * recyclerview-v7's LinearLayoutManager; smooth scrolls go through the app's SmoothScroller.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(android.support.v7.widget.RecyclerView recyclerView,
            android.support.v7.widget.RecyclerView.State state, int position) {
        // Each call builds a new scroller aimed at the position and starts it on this manager; the
        // state argument is not used.
        SmoothScroller scroller = new SmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
