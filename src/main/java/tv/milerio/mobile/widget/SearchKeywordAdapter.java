/*
 * Lists search keywords and filters them by case-insensitive substring. shownKeywords backs the
 * visible rows; the first filter run copies it into allKeywords, after which addAll and clear edit
 * that full set while filtering replaces shownKeywords with a new subset. performFiltering works
 * on copies taken under lock, and publishResults swaps in the result and notifies observers.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

import tv.milerio.mobile.R;

public class SearchKeywordAdapter extends BaseAdapter implements Filterable {
    private Context context;

    class KeywordFilter extends Filter {
        /*
         * (non-Javadoc)
         * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
         * 执行过滤数据的操作 后台线程
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            synchronized (lock) {
                // Created on the first filter call from whatever is shown at that moment, and used
                // as the full set from then on.
                if (allKeywords == null) {
                    allKeywords = new ArrayList<String>(shownKeywords);
                }
            }

            // A null or empty constraint restores a copy of the full set.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<String> list;
                synchronized (lock) {
                    list = new ArrayList<String>(allKeywords);
                }
                results.values = list;
                results.count = list.size();

            } else {
                // Matching uses contains on lowercased text, so "ar" matches "Warcraft"; null
                // entries are skipped.
                String prefixString = constraint.toString().toLowerCase();
                final ArrayList<String> values;
                synchronized (lock) {
                    // The copy is taken under lock so that addAll or clear on another thread
                    // cannot change the list during the scan.
                    values = new ArrayList<String>(allKeywords);
                }
                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>(count);
                String tmpK = null;
                for (int i = 0; i < count; i++) {
                    tmpK = values.get(i);
                    if (tmpK != null && tmpK.toLowerCase().contains(prefixString)) {
                        newValues.add(tmpK);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();

            }

            return results;
        }

        /** 发布过滤的结果 结果在UI线程 */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // 重新赋值
            shownKeywords = (ArrayList<String>) results.values;
            // 刷新界面
            if (results.count > 0) {
                // shownKeywords now holds the filter's own list; a non-empty result is announced
                // as a change.
                notifyDataSetChanged();

            } else {
                // An empty result is announced as invalidated instead.
                notifyDataSetInvalidated();

            }
        }
    }

    private KeywordFilter keywordFilter;
    private int itemResource;
    private int textViewId = 0;
    private ArrayList<String> allKeywords; // 所有的数据
    private ArrayList<String> shownKeywords; // 显示的数据集合
    /**
     * Guards add, clear and the filter's reads of the full set; getView reads the lists without it.
     */
    private final Object lock = new Object();
    /**
     * Nothing here sets this to false, so addAll and clear always notify.
     */
    private boolean notifyOnChange = true;

    public SearchKeywordAdapter(Context context, int resource, int textViewResourceId) {
        // Starts with an empty shown list and no full set until the first filter run.
        init(context, resource, textViewResourceId, new ArrayList<String>());
    }

    private void init(Context context, int resource, int textViewResourceId,
                      ArrayList<String> objects) {
        this.context = context;
        this.itemResource = resource;
        this.shownKeywords = objects;
        this.textViewId = textViewResourceId;
    }

    /** 添加一组keyword */
    public void addAll(Collection<? extends String> collection) {
        synchronized (lock) {
            // Before any filtering, keywords go straight into the shown list; after that they go
            // into the full set and appear only after the next filter run.
            if (allKeywords != null) {
                allKeywords.addAll(collection);
            } else {
                shownKeywords.addAll(collection);
            }
        }
        if (notifyOnChange)
            notifyDataSetChanged();

    }

    /** 清空 */
    public void clear() {
        synchronized (lock) {
            if (allKeywords != null) {
                allKeywords.clear();
            } else {
                shownKeywords.clear();
            }
        }
        if (notifyOnChange)
            notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return shownKeywords.size();
    }

    @Override
    public Object getItem(int position) {
        return shownKeywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.item_searchkeyword, null);
        TextView textView = (TextView) view.findViewById(R.id.searchtv);
        textView.setText(shownKeywords.get(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused on later calls.
        if (keywordFilter == null) {
            keywordFilter = new KeywordFilter();
        }
        return keywordFilter;
    }

}
