/*
 * Tracks a download row's checkbox during delete mode and relabels the activity's delete button.
 * With nothing checked the label is plain and black; otherwise it carries the checked count in
 * parentheses and uses the highlight color.
 */
package tv.milerio.mobile.activity.personal;

import android.widget.CompoundButton;

import tv.milerio.mobile.R;

class OfflineDownloadCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OfflineDownloadActivity.DownloadAdapter outer;
    final int position;

    OfflineDownloadCheckChangeListener(OfflineDownloadActivity.DownloadAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Outside delete mode, check changes are not recorded.
        if (outer.deleteMode) {
            outer.checkMap.put(position, isChecked);
            if (outer.getCheckedNum() == 0) {
                outer.activity.deleteConfirmButton.setText(outer.activity.getResources().getString(R.string.delete));
                outer.activity.deleteConfirmButton.setTextColor(buttonView.getResources().getColor(R.color.black));
            } else {
                // With 3 checked, the label reads the delete string followed by (3).
                outer.activity.deleteConfirmButton
                        .setText(outer.activity.getResources().getString(R.string.delete) + "(" + outer.getCheckedNum() + ")");
                outer.activity.deleteConfirmButton.setTextColor(buttonView.getResources().getColor(R.color.tab_text_highlight_color));
            }
        }
    }
}
