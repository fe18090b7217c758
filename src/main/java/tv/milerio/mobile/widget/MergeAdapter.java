/*
 * Presents several ListAdapters as one list by giving each one a contiguous range of merged
 * positions. Item, view, enabled and view-type calls find the segment for a position and subtract
 * its start before delegating to the child. One shared observer is attached to the child adapters
 * while registered is true. firstSegment caches the segment found by the last lookup, so repeated
 * lookups within one range skip the scan.
 */
package tv.milerio.mobile.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
	/**
	 * One child adapter and its range [start, end) in merged positions; for example, counts 3 and
	 * 5 give [0,3) and [3,8).
	 */
	static class AdapterSegment {
		ListAdapter adapter;
		int start;
		int end;
	}

	protected List<AdapterSegment> segments = new ArrayList<AdapterSegment>();
	/**
	 * Shared observer that is handed to every child adapter; registered records whether it is
	 * currently attached.
	 */
	DataSetObserver observer = new AdapterObserver(this);
	int totalCount = 0;
	/**
	 * Only addAdapter changes this, and only from true to false.
	 */
	boolean allEnabled = true;
	/**
	 * Starts as the first added segment, then holds the segment matched by the latest lookup;
	 * currentIndex is its index in segments.
	 */
	AdapterSegment firstSegment = null;
	int currentIndex = 0;
	private boolean registered = false;

	/** 添加一组适配器 */
	public void addAdapter(List<ListAdapter> list) {
		for (ListAdapter adapter : list) {
			addAdapter(adapter);
		}
	}

	public void setAdapterList(ListAdapter[] list) {
		List<ListAdapter> adapters = Arrays.asList(list);
		setAdapterList(adapters);
	}

	/**
	 * Replaces all segments and attaches the shared observer to the new adapters, even when this
	 * adapter has no observers yet.
	 */
	public void setAdapterList(List<ListAdapter> list) {
		this.clearAdapterList();
		this.addAdapter(list);
		registerAll();
	}

	public void clearAdapterList() {
		// Detaches the observer while segments still lists the old adapters; clearing first would
		// leave them registered.
		unregisterAll();
		totalCount = 0;
		segments.clear();
		firstSegment = null;
		currentIndex = 0;
	}

	/** 添加一个适配器 */
	public void addAdapter(ListAdapter adapter) {
		AdapterSegment segment = new AdapterSegment();

		segment.adapter = adapter;
		segment.start = totalCount;
		// The count is read once here, so a child that later changes size keeps its old range
		// until updateAdapter recomputes all ranges.
		totalCount += adapter.getCount();
		segment.end = totalCount;

		segments.add(segment);
		allEnabled = allEnabled && adapter.areAllItemsEnabled();

		if (firstSegment == null) {
			firstSegment = segment;
		}

		notifyDataSetChanged();
	}

	public ListAdapter getAdapter(int index) {
		return segments.get(index).adapter;
	}

	/**
	 * 获取当前适配器在整个列表的数据范围
	 */
	public int[] getAdapterRange(ListAdapter adapter) {
		// Matches by identity and returns null when the adapter is not in the list.
		for (AdapterSegment segment : segments) {
			if (segment.adapter == adapter) {
				return new int[] { segment.start, segment.end };
			}
		}
		return null;
	}

	public int getAdapterCount() {
		return segments.size();
	}

	public void setAdapter(int index, ListAdapter adapter) {
		AdapterSegment target = segments.get(index);
		// Moves the shared observer from the old adapter to the new one only while it is attached,
		// so a detached state stays detached.
		if (registered) {
			try {
				target.adapter.unregisterDataSetObserver(observer);
			} catch (Exception e) {

			}
			try {
				adapter.registerDataSetObserver(observer);
			} catch (Exception e) {

			}
		}
		target.adapter = adapter;
		// Ranges after index shift when the new count differs, so every range is recomputed before
		// observers are notified.
		updateAdapter();
		notifyDataSetChanged();
	}

	/** 更新总数 */
	public void updateAdapter() {
		// Rebuilds every range from the current counts in list order; for example, counts 2, 0, 4
		// give [0,2), [2,2), [2,6).
		totalCount = 0;
		for (AdapterSegment aSegments : segments) {
			AdapterSegment segment = aSegments;
			segment.start = totalCount;
			totalCount += segment.adapter.getCount();
			segment.end = totalCount;
		}
	}

	/**
	 * Checks the cached segment first, then scans the others and caches any match; if no segment
	 * contains the position, the first segment in the list is returned.
	 */
	private AdapterSegment findSegment(int position) {
		if (!containsPosition(firstSegment, position)) {
			for (int i = 0; i < segments.size(); i++) {
				if (segments.get(i) == firstSegment) {
					continue;
				}
				if (selectSegment(segments.get(i), position, i)) {
					return firstSegment;
				}
			}
			if (segments.size() > 0) {
				return segments.get(0);
			} else {
				return null;
			}
		}
		return firstSegment;
	}

	private boolean containsPosition(AdapterSegment segment, int position) {
		// Start is inclusive and end is exclusive, so an empty segment never matches.
		return position >= segment.start && position < segment.end;
	}

	private boolean selectSegment(AdapterSegment segment, int position, int i) {
		if (!containsPosition(segment, position)) {
			return false;
		} else {
			firstSegment = segment;
			currentIndex = i;
			return true;
		}
	}

	@Override
	public int getCount() {
		return totalCount;
	}

	@Override
	public Object getItem(int position) {
		try {
			AdapterSegment segment = findSegment(position);
			// Translates to the child's local position; any exception from the lookup or the child
			// yields null.
			return segment.adapter.getItem(position - segment.start);
		} catch (Exception e) {
			return null;
		}
	}

	/** 根据真实Pos获取数据 ListAdapter */
	public ListAdapter getAdapterByItemPos(int position) {
		AdapterSegment segment = findSegment(position);
		return segment.adapter;
	}

	@Override
	public long getItemId(int position) {
		// Ids are merged positions, not ids from the child adapters.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AdapterSegment segment = findSegment(position);
		try {
			view = segment.adapter.getView(position - segment.start, convertView, parent);
		} catch (Exception e) {
			// A failing child view is replaced by an empty View so the list still gets a row.
			view = new View(parent.getContext());
		}
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Each outside observer registration also attaches the shared observer to all children;
		// failures are swallowed inside registerAll.
		registerAll();
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Removing any outside observer detaches the shared observer from every child.
		unregisterAll();
		super.unregisterDataSetObserver(observer);
	}

	private void registerAll() {
		try {
			// Set before the loop; an exception from a child ends the loop silently.
			registered = true;
			for (AdapterSegment segment : segments) {
				segment.adapter.registerDataSetObserver(observer);
			}
		} catch (Exception e) {

		}
	}

	private void unregisterAll() {
		try {
			if (registered) {
				registered = false;
				for (AdapterSegment segment : segments) {
					segment.adapter.unregisterDataSetObserver(observer);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return allEnabled;
	}

	@Override
	public boolean isEnabled(int position) {
		AdapterSegment segment = findSegment(position);
		try {
			// A child failure reports the row as disabled.
			return segment.adapter.isEnabled(position - segment.start);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Summing gives each child its own block of type ids; the result is at least 1 because
		// list views reject a type count below 1.
		int count = 0;
		for (AdapterSegment segment : segments) {
			count += segment.adapter.getViewTypeCount();
		}
		return Math.max(count, 1);
	}

	@Override
	public int getItemViewType(int position) {
		AdapterSegment segment = findSegment(position);
		try {
			// Adds the type counts of all earlier segments to the child's type; with children of 2
			// and 3 types, the second child's type 1 becomes 3. Negative types such as
			// IGNORE_ITEM_VIEW_TYPE pass through unchanged.
			int offset = 0;
			for (AdapterSegment s : segments) {
				if (s == segment) {
					break;
				}
				offset += s.adapter.getViewTypeCount();
			}
			int type = segment.adapter.getItemViewType(position - segment.start);
			return type < 0 ? type : offset + type;
		} catch (Exception e) {
			return -1;
		}
	}
}
