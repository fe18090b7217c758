/*
 * Wraps a BaseListAdapter with list header and footer views, forwarding data and empty-state calls
 * to it and relaying header clicks to a registered listener.
 */
package tv.milerio.mobile.widget;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.bizmodel.model.CommentInfo;

public class CommentHeaderAdapter extends HeaderViewListAdapter {

	public CommentHeaderAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos, ArrayList<ListView.FixedViewInfo> footerViewInfos,
			BaseListAdapter adapter) {
		super(headerViewInfos, footerViewInfos, adapter);
	}

	public BaseListAdapter getListAdapter() {
		return (BaseListAdapter) getWrappedAdapter();
	}
	
	
	public void setData(List<?> list){
		getListAdapter().setItemList(list);
	}
	
	/**
	 * Unchecked: returns whatever list the wrapped adapter holds, typed as CommentInfo.
	 */
	public List<CommentInfo> getData() {
		return getListAdapter().getItemList();
	}

	public void setState(int i) {
		getListAdapter().setOtherState(i);
	}
	private HeaderClickListener headerClickListener = null;
	
	public void setHeaderClickListener(HeaderClickListener l) {
		headerClickListener = l;
	}
	
	public void onHeaderClick(int position) {
		// Ignored when no listener is registered.
		if (headerClickListener != null)
			headerClickListener.onHeaderClick(position);
	}
	
	public int getDataCount() {
		// The placeholder row of an empty list still counts here, e.g. 2 headers, 0 footers and an
		// empty list give 3 - 2 - 0 = 1.
		return getCount() - getHeadersCount() - getFootersCount();
	}
	
	public interface HeaderClickListener {
		public void onHeaderClick(int position);
	}
	
}
