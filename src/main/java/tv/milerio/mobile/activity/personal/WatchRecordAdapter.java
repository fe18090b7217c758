/*
 * Adapter for watch records that groups rows by the year-month of their watch time, for both
 * sticky headers and a section index, and keeps per-row checkbox state for a delete mode.
 * setItemList rebuilds the section tables whenever a non-empty list arrives, and the
 * SectionIndexer methods read those tables. bindViewHolder fills each row and attaches a
 * WatchCheckChangeListener, which writes checkMap and relabels the shared delete button.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;

class WatchRecordAdapter extends BaseListAdapter2<VideoInfo> implements
		SectionIndexer, StickyListHeadersAdapter {
	/**
	 * Image loader from BizModelManager that fills each row's thumbnail.
	 */
	private ImageLoader bizModel;
	/**
	 * Shared delete button, relabeled by WatchCheckChangeListener with the checked count.
	 */
	Button deleteButton;
	/**
	 * Parallel arrays: sectionTitles[i] is the year-month title of the group that starts at list
	 * position sectionPositions[i].
	 */
	private String[] sectionTitles;
	private int[] sectionPositions;
	private VideoInfo vd;

	/**
	 * When true, rows show their checkboxes and checkbox changes are recorded.
	 */
	boolean showDelete = false;
	/**
	 * Checked state per list position; positions with no entry read as false.
	 */
	SparseBooleanArray checkMap = new SparseBooleanArray();

	public WatchRecordAdapter(Context context, Button delete) {
		super(context);
		this.deleteButton = delete;
		bizModel = BizModelManager.getInstance().getBizModel(ImageLoader.class);
	}

	@Override
	public void setItemList(List<VideoInfo> list) {
		super.setItemList(list);
		// A null or empty list leaves the previous section tables and checkMap as they were.
		if (list != null && list.size() != 0) {
			// Record the first position and the title of each year-month group
			ArrayList<Integer> sections = new ArrayList<Integer>();
			ArrayList<String> titles = new ArrayList<String>();
			// A new group starts at each change of year-month between neighbours, e.g. months A,
			// A, B, B, A give starts 0, 2 and 4, with A titled twice.
			String lastYM = Utils.paserTimeToYM(list.get(0).watchTimestamp);
			sections.add(0);
			titles.add(lastYM);
			for (int i = 1; i < list.size(); i++) {
				String currentYM = Utils.paserTimeToYM(list.get(i).watchTimestamp);
				if (!currentYM.equalsIgnoreCase(lastYM)) {
					sections.add(i);
					titles.add(currentYM);
					lastYM = currentYM;
				}
			}
			sectionPositions = new int[sections.size()];
			for (int i = 0; i < sections.size(); i++) {
				sectionPositions[i] = sections.get(i);
			}
			sectionTitles = new String[titles.size()];
			for (int i = 0; i < sectionTitles.length; i++) {
				sectionTitles[i] = titles.get(i);
			}

			// Every position of the new list starts unchecked.
			configCheckMap(false);
		}

	}

	/**
	 * Sets positions 0 to size-1 to the given state, e.g. true selects every row; entries beyond
	 * the current size are left as they were.
	 */
	public void configCheckMap(boolean checked) {
		for (int i = 0; i < itemList.size(); i++) {
			checkMap.put(i, checked);
		}
	}

	public SparseBooleanArray getCheckMap() {
		return checkMap;
	}

	@Override
	protected View inflateItemView(int position) {
		return inflate(R.layout.item_watch_video);
	}

	@Override
	protected ViewHolder createViewHolder(int position, View view) {
		ItemHolder h = new ItemHolder();
		h.checkBox = (CheckBox) view.findViewById(R.id.check);
		h.photo = (ImageView) view.findViewById(R.id.photo);
		h.description = (TextView) view.findViewById(R.id.description);
		h.gameName = (TextView) view.findViewById(R.id.game_name);
		h.commentaryIcon = (ImageView) view.findViewById(R.id.commentary_icon);
		h.videoStamp = (TextView) view.findViewById(R.id.video_stamp);
		h.tagLayout = (LinearLayout) view.findViewById(R.id.tag);
		return h;
	}

	@Override
	protected void bindViewHolder(int position, View view, ViewHolder viewHolder) {
		ItemHolder h = (ItemHolder) viewHolder;

		vd = getItem(position);
		String localPath = Utils.getVideoPicLocalPath(vd,
				Utils.VideoThumbSize.SIZE_MIDDLE);
		// The thumbnail loads asynchronously from middleThumb with localPath as its local file,
		// sized to the ImageView's current width and height.
		bizModel.setImageAsync(h.photo, vd.middleThumb, localPath,
				h.photo.getWidth(), h.photo.getHeight(), Utils.BITMAP_TYPE.NORMAL,
				null);
		h.description.setText(vd.videoDescription);
		h.gameName.setText(vd.gameName);
		// commentaryType 0 hides the icon; 9 and 8 show the video and audio icons with matching
		// tag colors; other values change neither.
		if (vd.commentaryType == 0) {
			h.commentaryIcon.setVisibility(View.GONE);
			h.tagLayout.setBackgroundColor(context.getResources().getColor(
					R.color.video_tag_normal));
		} else if (vd.commentaryType == 9) {
			h.commentaryIcon.setVisibility(View.VISIBLE);
			h.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
			h.tagLayout.setBackgroundColor(context.getResources().getColor(
					R.color.video_tag_video));
		} else if (vd.commentaryType == 8) {
			h.commentaryIcon.setVisibility(View.VISIBLE);
			h.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
			h.tagLayout.setBackgroundColor(context.getResources().getColor(
					R.color.video_tag_audio));
		}
		// duration is multiplied by 1000 before formatting, e.g. 90.5 becomes 90500.
		h.videoStamp.setText(Utils.stringForTime((int) (vd.duration * 1000.0f)));
		// A fresh listener tied to this position replaces any earlier one, so check changes are
		// stored under the row now shown.
		h.checkBox
				.setOnCheckedChangeListener(new WatchCheckChangeListener(this,
						position));
		if (showDelete) {
			h.checkBox.setVisibility(View.VISIBLE);
			h.checkBox.setChecked(checkMap.get(position));
		} else {
			h.checkBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts by key 0 to getCount()-1, so entries left beyond the current list are ignored.
	 */
	public int getCheckedNum() {
		int checkedNum = 0;
		for (int i = 0; i < getCount(); i++) {
			if (checkMap.get(i)) {
				checkedNum++;
			}
		}
		return checkedNum;
	}

	static public class ItemHolder extends ViewHolder {
		CheckBox checkBox;
		TextView gameName;
		ImageView photo;
		TextView description;
		ImageView commentaryIcon;
		TextView videoStamp;
		LinearLayout tagLayout;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * Removes only from itemList; checkMap keys are not shifted, so a stored selection stays on
	 * the old position number.
	 */
	public void remove(int position) {
		itemList.remove(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = inflate(R.layout.sticky_list_header);
			holder.title = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// Header text comes from this row's watch time: the today string for today, otherwise
		// month and day, while grouping itself is by year-month.
		VideoInfo vi = itemList.get(position);
		String fd = getFormatDate(vi.watchTimestamp);
		holder.title.setText(fd);

		return convertView;
	}

	public String getFormatDate(long postTimestamp) {
		boolean isToday = isToday(postTimestamp);
		if (isToday) {
			return context.getString(R.string.watch_record_today);
		}
		return Utils.paserTimeToMD(postTimestamp);
	}

	private boolean isToday(long time) {
		Date d1 = new Date();
		Date d2 = new Date(time);
		// Compares year, month and day of month of now and the given time in the default time
		// zone.
		return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth()
				&& d1.getDate() == d2.getDate();
	}

	@Override
	public long getHeaderId(int position) {
		VideoInfo vi = itemList.get(position);
		String titleStr = Utils.paserTimeToYM(vi.watchTimestamp);
		// Rows in the same year-month share this id, the hash of that year-month string, so one
		// header is drawn per group.
		return titleStr.hashCode();

	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, e.g. with 3 sections, 5 gives section 2's start and
		// -1 gives section 0's.
		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}

		return sectionPositions[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the section before the first start greater than position, e.g. starts 0, 4, 9:
		// position 6 stops at 9 and returns 1; positions past the last start return the last
		// section.
		for (int i = 0; i < sectionPositions.length; i++) {
			if (position < sectionPositions[i]) {
				return i - 1;
			}
		}
		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		// Returns the title array itself, which is null until a non-empty list has been set.
		return sectionTitles;
	}

	class HeaderHolder {
		TextView title;
	}
}
