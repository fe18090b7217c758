/*
 * Base list adapter that keeps an item list and, when that list is empty, shows a single
 * placeholder row whose look depends on a state code instead of data rows. getView decides whether
 * to build or reuse a row, then either binds data through the subclass hooks createItemView,
 * createViewHolder and bindViewHolder, or swaps in the placeholder. The placeholder's retry text
 * routes taps through RetryClickListener to the listener given to setOnClickListener, so that
 * listener is expected to be set before state 2 is shown.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.mobile.R;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	
	protected List<T> itemList = null;
	private LayoutInflater inflater;
	protected Context context;
	RetryListener clickListener ;
	
	/**
	 * stateCode 表示列表为空时显示的状态：0 无评论，1 无网络，2 重试
	 */
	private int stateCode= 0;
	private boolean noData=false;
	public BaseListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public interface  RetryListener{
		void click(View view);
	}
	public  void setOnClickListener(RetryListener listener){
		this.clickListener = listener;
	}
	public void setOtherState(int state){
		this.stateCode = state;
	}
	public int getOtherState(){
		return stateCode;
	}
	public void setIsNodata(boolean isNodata){
		this.noData=isNodata;
	}
	public boolean getIsNodata(){
		return  noData;
	}

	/**
	 * The caller's list is stored by reference, so later changes to it appear after the next
	 * notify.
	 */
	public void setItemList(List<T> itemList) {
		this.itemList = itemList;
		notifyDataSetChanged();
	}

	/**
	 * Lazily creates an empty list so callers never get null; such a list still counts as empty,
	 * giving a count of 1 for the placeholder.
	 */
	public List<T> getItemList() {
		if (itemList == null) {
			itemList = new ArrayList<T>();
		}

		return itemList;
	}

	@Override
	public int getCount() {
		// Count is 0 for a null list, 1 for an empty list (room for the placeholder row) and
		// otherwise the list size; e.g. 3 items give 3.
		return (itemList != null) ? (itemList.size()==0?1:itemList.size()) : 0;
	}

	@Override
	public T getItem(int position) {
		// The bounds check makes placeholder position 0 of an empty list return null instead of
		// throwing.
		if ((itemList != null) && ((position >= 0) && (position < itemList.size()))) {
			return itemList.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A view with no tag is treated as not reusable; placeholder rows get a null tag, so they are
	 * never recycled as data rows.
	 */
	protected boolean isViewTagged(int position, View convertView) {
		if (convertView.getTag() == null) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ItemHolder itemHolder = null;
		View itemView;
		// Build a fresh row when there is nothing to recycle or the recycled view has no holder
		// tag.
		boolean createView = (convertView == null || !isViewTagged(position, convertView));
		if (createView) {
			itemView = createOtherStateView(position);
			itemHolder = (ItemHolder)itemView.getTag();
		} else {
			itemView = reuseView(position, convertView);
			// 获取原来的itemHolder
			itemHolder = (ItemHolder)itemView.getTag();
		}

		// With an empty list the row built or reused above is replaced by a freshly inflated
		// placeholder, so it always reflects the current state code.
		if (!isEmpty()) {
			bindViewHolder(position, itemView, itemHolder);
		}else{
			itemView =  createOtherStateView(position);
			itemHolder = (ItemHolder) itemView.getTag();
		}
		return itemView;
	}
	/**
	 * Inflates the placeholder when the list is empty, otherwise a data row tagged with its new
	 * holder. State codes other than 0, 1 and 2 leave the layout's default visibilities.
	 */
	protected View createOtherStateView(int position) {
		View itemView;
		if (isEmpty()) {
			itemView = inflate(R.layout.item_comment_otherstate);
			if (getOtherState()  == 0) {
				itemView.findViewById(R.id.no_comment).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.empty_no_wifi).setVisibility(View.GONE);
				itemView.findViewById(R.id.retry).setVisibility(View.GONE);
			}else if (getOtherState()  == 1) {
				itemView.findViewById(R.id.no_comment).setVisibility(View.GONE);
				itemView.findViewById(R.id.empty_no_wifi).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.retry).setVisibility(View.GONE);
			}
			else if (getOtherState() == 2) {
				itemView.findViewById(R.id.no_comment).setVisibility(View.GONE);
				itemView.findViewById(R.id.empty_no_wifi).setVisibility(View.GONE);
				itemView.findViewById(R.id.retry).setVisibility(View.VISIBLE);
				((TextView)itemView.findViewById(R.id.retry_tv)).setOnClickListener(new RetryClickListener(this));
			}
			itemView.setTag(null);
		} else {
			itemView = createItemView(position);
			itemView.setTag(createViewHolder(position, itemView));
		}

		return itemView;
	}

	protected abstract View createItemView(int position);

	protected abstract ItemHolder createViewHolder(int position, View view);

	protected abstract void bindViewHolder(int position, View view, ItemHolder viewHolder);

	public static class ItemHolder {
	}

	public View inflate(final int layoutId) {
		return inflater.inflate(layoutId, null);
	}
	/**
	 * Assumes itemList is non-null; out-of-range positions give null.
	 */
	public T  getDataItem(final int position){
		if ((position >= 0) && (position < itemList.size())) {
			return itemList.get(position);
		} 

		return null;
		
	}
	protected View reuseView(final int position, View view) {
		// 需要自己写复用的逻辑的重写这个方法，并同时重写isViewTagged方法来判断是否为可复用的View
		return view;
	}

	@Override
	public boolean isEmpty() {
		// True for both a null and a zero-size list, which is what switches getView to the
		// placeholder.
		return itemList == null || itemList.size() == 0;
	}

}
