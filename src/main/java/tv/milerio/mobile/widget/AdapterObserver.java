/*
 * Forwards change and invalidation events from a wrapped adapter to a MergeAdapter, having it run
 * updateAdapter before notifying its own observers so they see refreshed state.
 */
package tv.milerio.mobile.widget;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {
    final MergeAdapter adapter;

    AdapterObserver(MergeAdapter mergeAdapter) {
        super();
        this.adapter = mergeAdapter;
    }

    @Override
    public void onChanged() {
        this.adapter.updateAdapter();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        this.adapter.updateAdapter();
        this.adapter.notifyDataSetInvalidated();
    }
}
