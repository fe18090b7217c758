/*
 * Reacts to a watch-record row's checkbox: in delete mode it stores the new state under that row's
 * position and relabels the adapter's delete button with the checked count.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.CompoundButton;

import tv.milerio.mobile.R;

class WatchCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final WatchRecordAdapter adapter;
	final int position;

	WatchCheckChangeListener(WatchRecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Outside delete mode changes are not recorded and the button is left alone.
		if (adapter.showDelete) {
			adapter.checkMap.put(position, isChecked);
			if (adapter.getCheckedNum() == 0) {
				adapter.deleteButton.setText(adapter.context.getResources()
						.getString(R.string.delete));
				adapter.deleteButton.setTextColor(buttonView.getResources()
						.getColor(R.color.black));
			} else {
				// E.g. three checked rows give the delete text followed by (3) in the highlight
				// color; zero checked restores the plain label in black.
				adapter.deleteButton.setText(adapter.context.getResources().getString(R.string.delete) + "(" + adapter.getCheckedNum() + ")");
				adapter.deleteButton.setTextColor(buttonView.getResources()
						.getColor(R.color.tab_text_highlight_color));
			}
		}
	}
}
