/*
 * Base adapter that keeps its own list of items, filled by copying in setData, and serves them to
 * an AdapterView.
 */
package tv.milerio.mobile.widget.banner;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataAdapter<T> extends BaseAdapter {

    protected List<T> items;

    protected Context context;

    public DataAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public final List<T> getData() {
        return this.items;
    }

    public final void setData(List<T> list) {
        // Null or empty input is ignored, so the previous items stay and no change is notified.
        if ((list != null) && (list.size() != 0)) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return this.items.size();
    }

    // Positions wrap around so subclasses can report a larger count than the data size.
    public T getItem(int position) {
        // e.g. position 5 with 3 items returns item 2.
        return this.items.get(position % this.items.size());
    }

    public long getItemId(int position) {
        return position;
    }

}
