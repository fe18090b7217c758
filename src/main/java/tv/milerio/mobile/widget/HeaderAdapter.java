/*
 * Header and footer wrapper around a BaseListAdapter2 that forwards new data to it and relays
 * header clicks to a registered listener.
 */
package tv.milerio.mobile.widget;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class HeaderAdapter extends HeaderViewListAdapter {

	public HeaderAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos, ArrayList<ListView.FixedViewInfo> footerViewInfos,
			BaseListAdapter2 adapter) {
		super(headerViewInfos, footerViewInfos, adapter);
	}
	public void setState(int i){
		
	}
	
	public void setData(List<?> list){
		// The explicit notify after setItemList makes the list redraw after the data swap.
		getListAdapter().setItemList(list);
		getListAdapter().notifyDataSetChanged();

	}
	
	public void setIsNullData(boolean is){
		
	}
	
	public BaseListAdapter2 getListAdapter() {
		return (BaseListAdapter2) getWrappedAdapter();
	}
	
	private HeaderClickListener headerClickListener = null;
	
	public void setHeaderClickListener(HeaderClickListener l) {
		headerClickListener = l;
	}
	
	public void onHeaderClick(int position) {
		// Ignored when no listener is set.
		if (headerClickListener != null)
			headerClickListener.onHeaderClick(position);
	}
	
	public int getDataCount() {
		// Counts only wrapped rows, e.g. 1 header, 1 footer and a total of 12 give 10.
		return getCount() - getHeadersCount() - getFootersCount();
	}
	
	public interface HeaderClickListener {
		public void onHeaderClick(int position);
	}
	
}
