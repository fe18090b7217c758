/*
 * Per-row checkbox listener for the video list. In delete mode it records the row's state in the
 * adapter's check map and relabels the delete button: plain and black with none checked, otherwise
 * highlighted and showing the count.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.CompoundButton;

import tv.milerio.mobile.R;

class VideoCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final VideoListAdapter outer;
    final int position;

    VideoCheckChangeListener(VideoListAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When delete mode is off, check changes are not recorded.
        if (outer.showDelete) {
            outer.checkMap.put(position, isChecked);
            if (outer.getCheckedNum() == 0) {
                outer.deleteButton.setText(outer.context.getResources().getString(R.string.delete));
                outer.deleteButton.setTextColor(buttonView.getResources().getColor(R.color.black));
            } else {
                // With 2 checked, the label is the delete string followed by (2).
                outer.deleteButton.setText(outer.context.getResources().getString(R.string.delete) + "(" + outer.getCheckedNum()
                        + ")");
                outer.deleteButton.setTextColor(buttonView.getResources().getColor(R.color.tab_text_highlight_color));
            }
        }
    }
}
