/*
 * Base list adapter that holds a replaceable item list and runs getView as a fixed sequence of
 * steps. A fresh view is inflated and tagged with a holder when no view is recycled or when
 * canReuseView refuses the recycled one. Otherwise prepareReusedView adjusts the recycled view. In
 * both cases bindViewHolder then fills the view using the holder stored as its plain tag.
 * Subclasses supply inflation, holder creation and binding. The two reuse hooks default to plain
 * reuse.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseAdapter {

    public Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setItemList is called; getCount, getItem and isEmpty treat null as an empty
     * list.
     */
    protected List<T> itemList = null;
    
    public static class ViewHolder{
        
    }
    
    public void setItemList(List<T> dataItemList)
    {
        // Keeps the caller's list reference and does not call notifyDataSetChanged, so callers
        // must notify the adapter themselves after replacing the list.
        itemList = dataItemList;
    }

    public List<T> getItemList(){
        return itemList;
    }
    
    public BaseListAdapter2(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount()
    {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public T getItem(int position)
    {
        return (itemList != null && position >= 0 && position < itemList
                .size()) ? itemList.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Override this and return false to force a fresh view, for example when the recycled view was
     * inflated from a different layout than this position needs.
     */
    protected boolean canReuseView(int position, View convertView)
    {
        return true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        boolean isNewCreated = (convertView == null || !canReuseView(position, convertView));
        View newView = (isNewCreated) ? createTaggedView(position) : prepareReusedView(position, convertView);
        // The plain tag must be a ViewHolder: createTaggedView sets it, and any prepareReusedView
        // override has to return a view tagged the same way.
        ViewHolder viewHolder = (ViewHolder) newView.getTag();
        bindViewHolder(position, newView, viewHolder);
        return newView;
    }

    protected View createTaggedView(int position)
    {
        View view = inflateItemView(position);
        view.setTag(createViewHolder(position, view));
        return view;
    }

    protected abstract void bindViewHolder(int position, View view, ViewHolder viewHolder);

    protected abstract ViewHolder createViewHolder(int position, View view);

    protected abstract View inflateItemView(int position);
    
    public View inflate(int layoutId)
    {
        // Inflates with no parent, so the layout's root layout_ attributes are not applied until
        // the view is added to a list.
        return inflater.inflate(layoutId, null);
    }
    
    public T getDataItem(int position){
        // Bounds-checked lookup: a position of -1 or of size returns null instead of throwing.
        return (position >= 0 && position < itemList.size()) ? itemList.get(position) : null;
    }
    
    @Override
    public boolean isEmpty(){
        return itemList == null || itemList.size() == 0;
    }

    protected View prepareReusedView(int position, View convertView)
    {
        return convertView;
    }
}
